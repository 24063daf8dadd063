/*
 * Fills a shared frame queue from a VideoFrameIterator on a daemon thread. While the queue holds
 * QUEUE_MAX_SIZE entries it sleeps 100 ms at a time, and while the iterator reports no more frames
 * it sleeps 50 ms. seek and prevFrame reposition the iterator and clear the queue under the same
 * lock that guards each add, so a frame decoded before the jump cannot be queued after the clear.
 * requestShutdown sets a flag that ends the loop, and the shutdown hook then runs on the producer
 * thread.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javaslang.control.Try;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BufferProducer {
    /**
     * Package-private because CachedFrameToImageConverter sizes its image cache from it.
     */
    static final int QUEUE_MAX_SIZE = 10;

    private static final Logger LOG = LoggerFactory.getLogger(BufferProducer.class);
    private final VideoFrameIterator frameIterator;
    private final ConcurrentLinkedQueue<ImageFrameWithTime> frameQueue;
    private final Lock lock = new ReentrantLock();
    private final Runnable shutdownHook;
    private volatile boolean shutDownRequested;
    private Thread thread;

    public BufferProducer(VideoFrameIterator videoFrameIterator, ConcurrentLinkedQueue<ImageFrameWithTime>
            frameQueue, Runnable shutdownHook) {
        this.frameIterator = videoFrameIterator;
        this.frameQueue = frameQueue;
        this.shutdownHook = shutdownHook;
    }

    public void startProducing() {
        // The thread field is never cleared, so only the first call starts production; later
        // calls, even after a shutdown, just log a warning.
        if (thread == null) {
            thread = new Thread(this::produce);
            thread.setName("FFmpeg buffer producer");
            thread.setDaemon(true);
            thread.start();

        } else {
            LOG.warn("producer already producing. Ignoring request");
        }
    }

    private void produce() {
        while (!shutDownRequested) {
            // An exhausted iterator is polled rather than abandoned, so a later seek that reopens
            // the stream resumes production.
            while (!frameIterator.hasNext() && !shutDownRequested) {
                Try.run(() -> Thread.sleep(50));
            }
            waitForSpaceInQueue();
            lock.lock();
            try {
                frameIterator.next().ifPresent(frame -> {
                    LOG.trace("producing " + frame.getTime() + " qsize " + frameQueue.size());
                    // Empty results, such as at end of stream or after a failed conversion, add
                    // nothing.
                    frameQueue.add(frame);
                });
            } finally {
                lock.unlock();
            }
        }
        LOG.trace("production end");
        handleShutDown();
    }

    public void requestShutdown() {
        shutDownRequested = true;
    }

    private void waitForSpaceInQueue() {
        while (frameQueue.size() >= QUEUE_MAX_SIZE && !shutDownRequested) {
            LOG.trace("waiting for space");
            Try.run(() -> TimeUnit.MILLISECONDS.sleep(100));
        }
    }

    private void handleShutDown() {
        if (shutdownHook != null) {
            shutdownHook.run();
        }
    }

    public void prevFrame(long lastFrameConsumedTime) {
        lock.lock();
        try {
            frameIterator.seekPrevious(lastFrameConsumedTime);
            frameQueue.clear();
        } finally {
            lock.unlock();
        }
    }

    public void seek(long millis) {
        lock.lock();
        try {
            frameIterator.seek(millis);
            frameQueue.clear();
        } finally {
            lock.unlock();
        }
    }
}
