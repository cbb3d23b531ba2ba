/*
 * Checks RemoteProxy, which exposes an object through an interface extending Poolable and Remote
 * by calling the object's methods of the same names. With marshalling on, array outputs come back
 * as plain Java arrays or com.mathworks.extern.java types, and wrapped objects come back
 * unwrapped; with it off, arrays stay MWArray. The object receives an input that is disposed after
 * the call, the caller's input stays usable, and after dispose the proxy tells a listener and
 * refuses further calls.
 */
package com.mathworks.toolbox.javabuilder.remoting;

import static org.junit.jupiter.api.Assertions.*;

import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWCellArray;
import com.mathworks.toolbox.javabuilder.MWJavaObjectRef;
import com.mathworks.toolbox.javabuilder.MWNumericArray;
import com.mathworks.toolbox.javabuilder.MWStructArray;
import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

public class RemoteProxyTest {
    /**
     * Declares only outputs and first; the alive and dispose calls made on the proxy come from
     * Poolable.
     */
    public interface Compute extends Poolable, Remote {
        Object[] outputs(MWArray input) throws RemoteException;

        Object first(MWArray input) throws RemoteException;
    }

    /**
     * Lacks Poolable, so newProxyFor refuses it with IllegalArgumentException.
     */
    public interface NoDispose extends Remote {
        Object first(MWArray input) throws RemoteException;
    }

    /**
     * Implements neither interface, yet the proxy reaches its methods; it records each input and
     * whether dispose ran.
     */
    public static class Impl {
        final List<MWArray> inputs = new ArrayList<MWArray>();
        boolean disposed;

        public Object[] outputs(MWArray input) throws Exception {
            inputs.add(input);
            MWCellArray cell = new MWCellArray(new int[] { 1, 2 });
            cell.set(1, 2.0);
            cell.set(2, "text");
            MWStructArray struct = new MWStructArray(new int[] { 1, 1 }, new String[] { "a", "b" });
            struct.set(1, 1.0);
            struct.set(2, new MWJavaObjectRef("object"));
            // Returns a clone of the input, a 1x2 cell, a struct holding an object reference, a
            // wrapped list and a plain string, so each output kind is marshalled once.
            return new Object[] { input.clone(), cell, struct, new MWJavaObjectRef(List.of(1, 2)), "plain" };
        }

        public Object first(MWArray input) {
            inputs.add(input);
            return input;
        }

        public void dispose() {
            disposed = true;
        }
    }

    @Test
    void callsReachTheImplementationWithMarshalledOutputs() throws Exception {
        Impl impl = new Impl();
        List<Remote> disposed = new ArrayList<Remote>();
        // true turns marshalling on, and the listener receives a Remote when the proxy is
        // disposed.
        Compute proxy = RemoteProxy.newProxyFor(impl, Compute.class, true, disposed::add);
        MWNumericArray input = new MWNumericArray(new double[] { 1, 2 });

        Object[] out = proxy.outputs(input);
        // The cloned 1x2 numeric input comes back as a double[][] with one row.
        assertArrayEquals(new double[][] { { 1, 2 } }, (double[][]) out[0]);
        com.mathworks.extern.java.MWCellArray cell = (com.mathworks.extern.java.MWCellArray) out[1];
        assertArrayEquals(new int[] { 1, 2 }, cell.getDimensions());
        assertArrayEquals(new double[][] { { 2 } }, (double[][]) cell.get(1));
        // The text in cell element 2 arrives as a char[][] with one row.
        assertArrayEquals(new char[][] { "text".toCharArray() }, (char[][]) cell.get(2));
        com.mathworks.extern.java.MWStructArray struct = (com.mathworks.extern.java.MWStructArray) out[2];
        assertArrayEquals(new String[] { "a", "b" }, struct.getFieldNames());
        // The struct's second field, an object reference, arrives as the referenced String.
        assertEquals("object", struct.get(2));
        assertEquals(List.of(1, 2), out[3]);
        assertEquals("plain", out[4]);

        assertArrayEquals(new double[][] { { 1, 2 } }, (double[][]) proxy.first(input));
        assertTrue(proxy.alive());
        assertEquals(2, impl.inputs.size());
        // The input the object received is disposed after the call, while the caller's own input
        // remains usable.
        assertThrows(IllegalStateException.class, () -> impl.inputs.get(0).numberOfElements());
        assertEquals(2, input.numberOfElements());

        proxy.dispose();
        assertTrue(impl.disposed);
        assertEquals(1, disposed.size());
        // After dispose, every further call fails with RemoteException.
        assertThrows(RemoteException.class, () -> proxy.first(input));
    }

    @Test
    void unmarshalledOutputsAndRefusedInterface() throws Exception {
        Compute proxy = RemoteProxy.newProxyFor(new Impl(), Compute.class, false);
        Object[] out = proxy.outputs(new MWNumericArray(5.0));
        // Without marshalling, outputs stay MWArray instances equal to the values the object
        // built.
        assertEquals(new MWNumericArray(5.0), out[0]);
        assertTrue(out[1] instanceof MWCellArray);
        proxy.dispose();
        assertThrows(IllegalArgumentException.class, () -> RemoteProxy.newProxyFor(new Impl(), NoDispose.class, true));
    }
}
