package com.mathworks.toolbox.javabuilder.pooling;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * An object kept in a pool while it is alive, and disposed when the pool drops it.
 */
public interface Poolable extends Remote {
    boolean alive() throws RemoteException;

    void dispose() throws RemoteException;
}
