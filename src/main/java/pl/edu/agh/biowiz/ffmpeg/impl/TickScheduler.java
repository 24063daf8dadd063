/*
 * Provides a playback clock: a one-thread scheduled executor adds 10 ms to the current time every
 * 10 ms and passes the new value to the tick consumer, stopping itself once the limit is reached.
 * startScheduler first shuts down any previous executor and waits up to 10 s for a running tick,
 * so one executor ticks at a time. resume(t) restarts the clock from t, so its first tick reports
 * t + 10.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javaslang.control.Try;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TickScheduler {

    private static final Logger LOG = LoggerFactory.getLogger(TickScheduler.class);
    private static final int TICK_PERIOD_MILLIS = 10;
    private final static int WAIT_FOR_PRODUCTION_MILLIS = 0;

    private final Consumer<Long> tickConsumer;
    private final long timeLimit;
    private ScheduledExecutorService scheduler;
    private long currentTime;


    public TickScheduler(long timeLimit, Consumer<Long> tickConsumer) {
        this.timeLimit = timeLimit;
        this.tickConsumer = tickConsumer;
    }

    public void startScheduler() {
        pause();
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(this::executeInTick, WAIT_FOR_PRODUCTION_MILLIS, TICK_PERIOD_MILLIS, TimeUnit.MILLISECONDS);
    }

    private void executeInTick() {
        currentTime += TICK_PERIOD_MILLIS;
        tickConsumer.accept(currentTime);
        // The limit tick is still delivered: with limit 1000 and resume(990), the consumer gets
        // 1000 and the executor then shuts down.
        if (currentTime >= timeLimit) {
            scheduler.shutdown();
        }
    }


    public void pause() {
        LOG.trace("pausing");
        if (scheduler != null) {
            scheduler.shutdown();
            Try.run(() -> scheduler.awaitTermination(10, TimeUnit.SECONDS))
                    .onFailure(e -> LOG.error("Unable to shutdown scheduler"));
        }
    }

    private void startTickingFrom(long timeMillis) {
        currentTime = timeMillis;
        startScheduler();
    }

    public void resume(long timeMillis) {
        startTickingFrom(timeMillis);
    }

}
