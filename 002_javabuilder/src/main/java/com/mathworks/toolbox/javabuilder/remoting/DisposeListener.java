package com.mathworks.toolbox.javabuilder.remoting;

import java.rmi.Remote;

/**
 * Told when a remote proxy's dispose method is called.
 */
public interface DisposeListener {
    void notifyDisposed(Remote proxy);
}
