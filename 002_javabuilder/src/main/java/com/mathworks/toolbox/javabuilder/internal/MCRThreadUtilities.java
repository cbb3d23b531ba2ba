package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWException;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import javax.swing.SwingUtilities;

/**
 * Lets long-running tasks be called from the AWT event dispatch thread without freezing it, by
 * pumping the event queue while a worker thread runs the task.
 */
public class MCRThreadUtilities {

     private static Method sEventQueue_dispatchEvent;
     private static boolean   sAWTAutoShutdownFound;
     private static Method sAWTAutoShutdown_getInstance;
     private static Method sAWTAutoShutdown_notifyThreadBusy;
     private static Method sAWTAutoShutdown_notifyThreadFree;
     
 	private static ScheduledThreadPoolExecutor sThreadPool;
    
	static {
	    sEventQueue_dispatchEvent = null;
	    sAWTAutoShutdown_getInstance = null;
	    sAWTAutoShutdown_notifyThreadBusy = null;
	    sAWTAutoShutdown_notifyThreadFree = null;

	    // Find the dispatchEvent method on the EventQueue class to pump the queue
	    try {
	        // A reflection failure is only printed, leaving the field null. runBackgroundTask then
	        // refuses to pump.
	        sEventQueue_dispatchEvent = AccessController.doPrivileged(new PrivilegedExceptionAction<Method>() {
	            @Override
	            public Method run() {
	                Method m = null;
	                try {
	                    m = EventQueue.class.getDeclaredMethod("dispatchEvent", AWTEvent.class);
	                    // make accessible
	                    m.setAccessible(true);            
	                } catch (Exception ex) {
	                    ex.printStackTrace();
	                }

	                return m;
	            }
	        });    
	    } catch (PrivilegedActionException ex) {
	        ex.printStackTrace();
	    }
	    
	    // Find the sun.awt.AWTAutoShutdown class to keep AWT from auto-terminating on us (fails
	    // silently on JVMs without it).
	    try {
	        // If the class or any of its three methods is missing, the keep-alive helper is never
	        // started.
	        Class<?> asd = Class.forName("sun.awt.AWTAutoShutdown"); //$NON-NLS-1$
	        sAWTAutoShutdownFound = (null != asd);
	        if (sAWTAutoShutdownFound) {
	            sAWTAutoShutdown_getInstance = asd.getMethod("getInstance"); //$NON-NLS-1$
	            sAWTAutoShutdown_notifyThreadBusy = asd.getMethod("notifyThreadBusy", Thread.class); //$NON-NLS-1$
	            sAWTAutoShutdown_notifyThreadFree = asd.getMethod("notifyThreadFree", Thread.class); //$NON-NLS-1$
	        }
        } catch (ClassNotFoundException e) {
            sAWTAutoShutdownFound = false;
        } catch (NoSuchMethodException e) {
            sAWTAutoShutdownFound = false;
        }

        // There is one worker thread, so background tasks run one at a time in submission order.
        sThreadPool = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                // Do not keep the JVM alive if ONLY this (daemon) thread is alive
                t.setDaemon(true);                
                return t;
            }        
        });
    }
    
    /**
     * Runs a task which may take a long time by pumping the event queue. The task is called directly
     * unless we are on the AWT thread, in which case it is run asynchronously and the event pump
     * runs to wait for its completion.
     * 
     * @return Task results 
     * @see Toolkit#getSystemEventQueue()
     * @see EventQueue
     */
    @SuppressWarnings("unchecked") //$NON-NLS-1$
    public static <T> T runWhilePumpingEventQueue(Callable<T> task) throws Exception {

        // Off the event thread the task runs synchronously on the caller's thread, and its
        // exceptions propagate directly.
        if (SwingUtilities.isEventDispatchThread()) {
            // Run off-thread
            return runBackgroundTask(task);
        } else {
            return task.call();
        }
   }

    /**
     * Repeatedly reports the event dispatch thread as busy to AWTAutoShutdown until a stop is
     * requested.
     */
    private static class AWTKeepAliveHelperThread extends Thread {
        private Thread eventDispatchThread;
        /**
         * Read and written only while holding this object's monitor, so no volatile is needed.
         */
        private boolean stopRequested = false;

        public AWTKeepAliveHelperThread(Thread eventDispatchThread) {
            this.eventDispatchThread = eventDispatchThread;
        }

        public void requestStopAndJoin() throws InterruptedException {
            synchronized (this) {
                stopRequested = true;
                // Wakes the wait(100) so that stopping does not wait out the full period.
                notify();
            }
            join();
        }

        public void run() {
            synchronized (this) {
                // Use reflection for sAWTAutoShutdown.notifyThreadBusy(eventDispatchThread)
                while (!stopRequested) {
                    try {
                        // The busy notice is renewed every 100 ms until stopped. Reflection
                        // failures are ignored, and an interrupt ends the loop.
                        sAWTAutoShutdown_notifyThreadBusy.invoke(sAWTAutoShutdown_getInstance.invoke(null), eventDispatchThread);
                    } catch (InvocationTargetException e) {
                        // Ignored
                    } catch (IllegalAccessException e) {
                        // Ignored
                    }

                    try {
                        // wait() releases the monitor, which is what lets requestStopAndJoin() get
                        // in.
                        wait(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Runs the wrapped task and afterwards posts an event that marks it as run, waking up the
     * event pump.
     */
    private static class CallableWrapper<T> implements Callable<T> {
        private boolean taskRun = false;
        private EventQueue eventQueue;
        private Callable<T> task;

        public CallableWrapper(Callable<T> task, EventQueue eventQueue) {
            this.task = task;
            this.eventQueue = eventQueue;
        }
        
        public boolean isTaskRun() { 
            return taskRun; 
        }
                
        @Override
        public T call() throws Exception {
            try {
                return task.call();
            } finally {
                // Wake up the event queue so the pumping loop sees the task has finished
                eventQueue.postEvent(new InvocationEvent(this, new Runnable() {
                    public void run() {
                        taskRun = true;
                    }
                }));
            }
        }
    }
    
    /**
     * Runs the specified task in the background, and pumps the event queue until it is complete
     */
    private static <T> T runBackgroundTask(Callable<T> task) throws Exception {
        EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        CallableWrapper<T> taskWrapper = new CallableWrapper<T>(task, eventQueue);
        
        if (null == sEventQueue_dispatchEvent) {
            // Without access to the private dispatchEvent the queue cannot be pumped here, so the
            // task is not submitted
            throw new MWException("Failed to reset access on EventQueue.dispatchEvent; task must run asynchronously"); //$NON-NLS-1$
        }
        Future<T> result = sThreadPool.submit(taskWrapper);
        
        try {

            AWTKeepAliveHelperThread awtKeepAliveHelperThread = null;
            
            if (sAWTAutoShutdownFound) {
                // Start a helper thread which keeps AWT from automatically shutting down while
                // this thread runs the event queue loop.
                awtKeepAliveHelperThread = new AWTKeepAliveHelperThread(Thread.currentThread());
                awtKeepAliveHelperThread.start();
            }

            try {
                // Pump events until the task has completed
                while (!result.isDone() && !result.isCancelled() && !taskWrapper.isTaskRun()) {
                    AWTEvent event = eventQueue.getNextEvent();
                    sEventQueue_dispatchEvent.invoke(eventQueue, event);
                }
                
            } finally {
                if (awtKeepAliveHelperThread != null) {
                    // The helper is joined before notifyThreadFree below, so it cannot mark the
                    // thread busy again after it has been freed.
                    awtKeepAliveHelperThread.requestStopAndJoin();
                }
                
            }
        } finally {
            // Stop requesting AWT keep-alive
            if (sAWTAutoShutdownFound) {
                sAWTAutoShutdown_notifyThreadFree.invoke(sAWTAutoShutdown_getInstance.invoke(null), Thread.currentThread());
            }
        }
        
        // The task has already finished, so this does not block. A task exception comes back
        // wrapped in ExecutionException.
        return result.get();
    }
}
