package pl.edu.agh.biowiz.common;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a requested action on its own worker thread after a short delay; a request made while an
 * earlier one still waits replaces it, so a burst of requests runs the last action once. The
 * worker is not a daemon, so a waiting action still runs before the JVM exits, and it ends once
 * it has been idle for a while.
 */
public class DelayedActionExecutor {

    private static final Logger LOG = LoggerFactory.getLogger(DelayedActionExecutor.class);
    private static final long DELAY_MILLIS = 500;
    private static final long IDLE_MILLIS = 1000;

    /**
     * One thread, so actions never overlap and run in request order.
     */
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "Delayed action executor");
        thread.setDaemon(false);
        return thread;
    });
    private ScheduledFuture<?> waiting;

    public DelayedActionExecutor() {
        scheduler.setKeepAliveTime(IDLE_MILLIS, TimeUnit.MILLISECONDS);
        scheduler.allowCoreThreadTimeOut(true);
        // Cancelled requests leave the queue at once instead of waiting there until their delay
        // ends.
        scheduler.setRemoveOnCancelPolicy(true);
    }

    /**
     * Synchronized so that cancelling the waiting request and storing its replacement happen as
     * one step. A running action is not interrupted; the new one runs after it.
     */
    public synchronized void requestAction(Runnable action) {
        // cancel(false) only succeeds for an action that has not started yet.
        if (waiting != null) {
            waiting.cancel(false);
        }
        waiting = scheduler.schedule(() -> runLogged(action), DELAY_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * Runtime exceptions are logged here, since the scheduled future would otherwise keep them
     * unseen.
     */
    private static void runLogged(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            LOG.error("Delayed action failed", e);
        }
    }
}
