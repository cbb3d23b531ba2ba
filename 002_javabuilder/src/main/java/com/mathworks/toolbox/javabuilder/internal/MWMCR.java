package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * A component instance running in the MATLAB Runtime, and the process-wide access to the runtime.
 */
public class MWMCR {
    private static NativeMCR sNativeMCR;

    /**
     * The tasks that free arrays still alive, run by shutdown. Held weakly: an array that is no
     * longer reachable frees itself when it is finalized.
     */
    private static final Set<Runnable> sShutdownTasks = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<Runnable, Boolean>()));

    private static final List<MWMCR> sInstances = new ArrayList<MWMCR>();

    private static final ThreadLocal<Integer> sCallDepth = ThreadLocal.withInitial(() -> 0);

    private final NativePtr fInstance;
    private int fUseCount = 1;

    private MWMCR(NativePtr instance) {
        fInstance = instance;
    }

    /**
     * The runtime's native interface, found once per process through ServiceLoader.
     */
    public static synchronized NativeMCR getNativeMCR() {
        if (null == sNativeMCR) {
            Iterator<NativeMCR> found = ServiceLoader.load(NativeMCR.class, NativeMCR.class.getClassLoader()).iterator();
            if (!found.hasNext()) {
                throw new UnsatisfiedLinkError("Failed to find the library " + MCRConfiguration.getProxyLibraryName());
            }
            sNativeMCR = found.next();
        }
        return sNativeMCR;
    }

    /**
     * Starts an instance of a component from the archive that the options' CTF source supplies,
     * or shares the options' execution context when one is set.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> componentClass, String componentName,
            String componentId, int[] version) throws MWException {
        if (!Arrays.equals(version, MWMCRVersion.getMCRVersionNums())) {
            throw new MWException("Component " + componentId + " was built for MCR version " + Arrays.toString(version)
                    + ", but this runtime is version " + Arrays.toString(MWMCRVersion.getMCRVersionNums()));
        }
        if (null != options.getExecutionContext()) {
            return options.getExecutionContext().use();
        }
        InputStream ctf = null == options.getCtfSource() ? null : options.getCtfSource().getCtfStream(componentName);
        if (null == ctf) {
            throw new MWException("The archive " + componentName + ".ctf of component " + componentId
                    + " was not found beside " + componentClass.getName());
        }
        MWMCR mcr = new MWMCR(getNativeMCR().mclInitializeComponentInstance(true, componentId, componentName,
                componentName + ".ctf", ctf, 1, options.getPrintStream(), options.getErrorStream()));
        synchronized (sInstances) {
            sInstances.add(mcr);
        }
        return mcr;
    }

    /**
     * Takes one more use of this instance; each use is ended by one dispose.
     */
    public synchronized MWMCR use() {
        fUseCount++;
        return this;
    }

    /**
     * Calls a function of the component with lhs.size() outputs, which are set into lhs.
     */
    public void invoke(final List<?> lhs, final List<?> rhs, final MWFunctionSignature signature)
            throws MWException {
        synchronized (this) {
            if (0 == fUseCount) {
                throw new MWException("Attempt to use a component instance that has been disposed");
            }
        }
        try {
            MCRThreadUtilities.runWhilePumpingEventQueue(new Callable<Object>() {
                public Object call() throws MWException {
                    sCallDepth.set(sCallDepth.get() + 1);
                    try {
                        return getNativeMCR().mclFeval(fInstance, signature.name, lhs.size(), lhs.listIterator(),
                                rhs.size(), rhs.listIterator());
                    } finally {
                        sCallDepth.set(sCallDepth.get() - 1);
                    }
                }
            });
        } catch (ExecutionException e) {
            throw e.getCause() instanceof MWException ? (MWException) e.getCause() : new MWException(String.valueOf(e.getCause()));
        } catch (MWException e) {
            throw e;
        } catch (Exception e) {
            throw new MWException(e.toString());
        }
    }

    /**
     * Ends one use; the instance is terminated when the last use ends.
     */
    public void dispose() {
        synchronized (this) {
            if (0 == fUseCount || 0 != --fUseCount) {
                return;
            }
        }
        synchronized (sInstances) {
            sInstances.remove(this);
        }
        getNativeMCR().mclTerminateInstance(fInstance);
    }

    /**
     * Registers a task that frees native memory at shutdown, without keeping it reachable.
     *
     * @return the task to run to free the memory now; it runs the given task only once
     */
    public static Runnable scheduleShutdownTask(final Runnable task) {
        Runnable once = new Runnable() {
            private boolean fRun = false;

            public synchronized void run() {
                if (!fRun) {
                    fRun = true;
                    sShutdownTasks.remove(this);
                    task.run();
                }
            }
        };
        sShutdownTasks.add(once);
        return once;
    }

    /**
     * Frees every array still alive and terminates every component instance.
     */
    public static void shutdown() {
        Runnable[] tasks;
        synchronized (sShutdownTasks) {
            tasks = sShutdownTasks.toArray(new Runnable[0]);
        }
        for (Runnable task : tasks) {
            if (null != task) {
                task.run();
            }
        }
        MWMCR[] instances;
        synchronized (sInstances) {
            instances = sInstances.toArray(new MWMCR[0]);
            sInstances.clear();
        }
        for (MWMCR mcr : instances) {
            synchronized (mcr) {
                mcr.fUseCount = 0;
            }
            getNativeMCR().mclTerminateInstance(mcr.fInstance);
        }
    }

    /**
     * @return true while the calling thread is inside a call into the runtime
     */
    public static boolean isMatlabThread() {
        return sCallDepth.get() > 0;
    }
}
