/*
 * Checks that runWhilePumpingEventQueue runs a task on the calling thread when that thread is not
 * the event thread. From the event thread, it runs the task elsewhere while events keep being
 * dispatched, and a task's failure reaches the caller wrapped in an ExecutionException.
 */
package com.mathworks.toolbox.javabuilder.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class MCRThreadUtilitiesTest {
    @Test
    void runsDirectlyOffTheEventThread() throws Exception {
        // Off the event thread, the task sees the calling thread itself.
        assertSame(Thread.currentThread(), MCRThreadUtilities.runWhilePumpingEventQueue(Thread::currentThread));
    }

    @Test
    void keepsDispatchingEventsWhileATaskRunsFromTheEventThread() throws Exception {
        CountDownLatch dispatched = new CountDownLatch(1);
        // Slot 0 holds the thread that ran the task and slot 1 the caught exception, so the checks
        // can run after invokeAndWait returns.
        Object[] ran = new Object[2];
        EventQueue.invokeAndWait(() -> {
            try {
                ran[0] = MCRThreadUtilities.runWhilePumpingEventQueue(() -> {
                    EventQueue.invokeLater(dispatched::countDown);
                    // Only an event thread that keeps dispatching lets this finish.
                    assertTrue(dispatched.await(10, TimeUnit.SECONDS));
                    return Thread.currentThread();
                });
                ran[1] = assertThrows(ExecutionException.class,
                        () -> MCRThreadUtilities.runWhilePumpingEventQueue(() -> { throw new IllegalStateException("task failed"); }));
            } catch (Exception e) {
                ran[1] = e;
            }
        });
        assertNotNull(ran[0]);
        // The test thread is not the event thread, and the task did not run on the test thread.
        assertFalse(EventQueue.isDispatchThread() || ran[0] == Thread.currentThread());
        // The ExecutionException carries the task's IllegalStateException as its cause.
        assertTrue(((Exception) ran[1]).getCause() instanceof IllegalStateException, String.valueOf(ran[1]));
    }
}
