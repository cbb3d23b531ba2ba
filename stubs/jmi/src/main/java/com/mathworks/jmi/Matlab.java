/*
 * Stand-in for MATLAB's own com.mathworks.jmi.Matlab, which cannot be had here: one "MATLAB
 * thread" that runs the tasks given to whenMatlabIdle, one at a time.
 */
package com.mathworks.jmi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Matlab {
    static volatile Thread sMatlabThread;

    private static final ExecutorService sMatlab = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "MATLAB");
        t.setDaemon(true);
        sMatlabThread = t;
        return t;
    });

    public static void whenMatlabIdle(Runnable task) {
        sMatlab.execute(task);
    }
}
