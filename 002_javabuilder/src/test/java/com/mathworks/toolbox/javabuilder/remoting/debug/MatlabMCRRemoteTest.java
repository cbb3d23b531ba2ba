/*
 * Starts a MatlabMCRRemote server in the test JVM, finds it through an RMI registry on the
 * loopback address and calls runtime functions on it as a remote client would. Each call exports
 * its own result sink for the server to fill. The server's run loop blocks on a second thread
 * until dispose ends it, and unexport then removes the binding.
 */
package com.mathworks.toolbox.javabuilder.remoting.debug;

import static org.junit.jupiter.api.Assertions.*;

import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class MatlabMCRRemoteTest {
    /** Receives the outputs of a call in the client. */
    static class Sink implements MCRRemote.ResultSink {
        final int nargout;
        final List<Object> outputs = new ArrayList<Object>();

        Sink(int nargout) {
            this.nargout = nargout;
        }

        public int getNargout() {
            return nargout;
        }

        public void put(List list) {
            outputs.addAll(list);
        }
    }

    static List<Object> call(MCRRemote remote, String function, int nargout, Object... inputs) throws Exception {
        Sink sink = new Sink(nargout);
        MCRRemote.ResultSink stub = (MCRRemote.ResultSink) UnicastRemoteObject.exportObject(sink, 0);
        try {
            remote.invoke(stub, new ArrayList<Object>(Arrays.asList(inputs)), new MWFunctionSignature(nargout, false, function, inputs.length, false));
        } finally {
            // The forced unexport in finally keeps a failing call from leaving the sink exported.
            // The outputs are read only after invoke returns, so they must have been put by then.
            UnicastRemoteObject.unexportObject(sink, true);
        }
        return sink.outputs;
    }

    @Test
    void exportInvokeAndUnexport() throws Exception {
        ByteArrayOutputStream progress = new ByteArrayOutputStream();
        MatlabMCRRemote.setOutputStream(new PrintStream(progress, true));
        MatlabMCRRemote server = new MatlabMCRRemote();
        assertTrue(server.export("matlab"));
        int port = server.getRegistryPort();
        // Registry ports are expected among the 100 from 5543 up, with 5543 tried first as the
        // captured log shows.
        assertTrue(port >= 5543 && port < 5643);
        assertTrue(progress.toString().contains("Attempting to create registry on port 5543"));
        assertTrue(progress.toString().contains("Export succeeded"));
        Thread running = new Thread(() -> {
            try {
                server.run();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        running.start();

        Registry registry = LocateRegistry.getRegistry("127.0.0.1", port);
        MCRRemote remote = (MCRRemote) registry.lookup("matlab");
        // A fresh server's first figure has handle 1.
        MWNumericArray figure = (MWNumericArray) call(remote, "figure", 1).get(0);
        assertEquals(1, figure.getInt());
        assertTrue(call(remote, "plot", 0, 1.0, new double[] { 4, 5 }).isEmpty());
        MWNumericArray height = (MWNumericArray) call(remote, "savewebfigure", 3, 1.0).get(2);
        assertEquals(420, height.getInt());
        RemoteException unknown = assertThrows(RemoteException.class, () -> call(remote, "nosuch", 1));
        assertTrue(unknown.getMessage().contains("Undefined function 'nosuch'"), unknown.getMessage());

        assertTrue(running.isAlive());
        remote.dispose();
        // dispose must end run within the ten-second join for the thread check to pass.
        running.join(10000);
        assertFalse(running.isAlive());
        assertTrue(server.unexport());
        assertThrows(NotBoundException.class, () -> registry.lookup("matlab"));
    }
}
