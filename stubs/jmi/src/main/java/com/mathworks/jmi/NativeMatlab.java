/*
 * Stand-in for MATLAB's own com.mathworks.jmi.NativeMatlab, which cannot be had here.
 */
package com.mathworks.jmi;

public class NativeMatlab {
    /**
     * @return true on the stand-in MATLAB thread that runs Matlab.whenMatlabIdle tasks
     */
    public static boolean nativeIsMatlabThread() {
        return Thread.currentThread() == Matlab.sMatlabThread;
    }
}
