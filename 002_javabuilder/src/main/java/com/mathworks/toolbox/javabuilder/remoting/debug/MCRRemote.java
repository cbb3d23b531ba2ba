package com.mathworks.toolbox.javabuilder.remoting.debug;

import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Calls MATLAB functions in a MATLAB session from another process.
 */
public interface MCRRemote extends Remote {
    /**
     * Receives the outputs of a call.
     */
    interface ResultSink extends Remote {
        int getNargout() throws RemoteException;

        void put(List outputs) throws RemoteException;
    }

    /**
     * Calls the function that signature names with the inputs, and puts its outputs into sink.
     */
    void invoke(ResultSink sink, List inputs, MWFunctionSignature signature) throws RemoteException;

    void dispose() throws RemoteException;
}
