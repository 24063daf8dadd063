/*
 * Takes decoded frames from a queue that another thread fills and hands their images to a
 * consumer, recording each shown frame's time in a JavaFX read-only property. consumeFrame drives
 * timed playback: it skips every queued frame whose time is at or before the requested time and
 * shows only the last of them, leaving later frames queued. nextFrame steps one frame at a time
 * and waits when the queue is empty. The last shown image is kept so it can be read back after the
 * queue moves on.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import java.util.Optional;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javafx.beans.property.ReadOnlyLongProperty;
import javafx.beans.property.ReadOnlyLongWrapper;
import javafx.scene.image.Image;

import javaslang.control.Try;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BufferConsumer {
    private static final Logger LOG = LoggerFactory.getLogger(BufferConsumer.class);
    private static final int MAX_WAIT_TRIES = 100;

    private final ConcurrentLinkedQueue<ImageFrameWithTime> framesQueue;
    private final Consumer<Image> imageConsumer;
    /**
     * Time in milliseconds of the last shown frame; it starts at 0 and changes only when a frame
     * is consumed.
     */
    private final ReadOnlyLongWrapper time = new ReadOnlyLongWrapper(0);
    private Image lastConsumedImage;


    public BufferConsumer(ConcurrentLinkedQueue<ImageFrameWithTime> framesQueue, Consumer<Image> imageConsumer) {
        this.framesQueue = framesQueue;
        this.imageConsumer = imageConsumer;
    }

    public void consumeFrame(long requestedTime) {
        LOG.trace("try to consume frame from " + requestedTime);

        if (!framesQueue.isEmpty()) {

            // Example: queued times 0, 40, 80, 120 with requested time 90 show frame 80 and leave
            // 120 queued; if the head frame is already later than the requested time, nothing is
            // shown and the time keeps its value.
            fetchProperTimeFrameImage(requestedTime).ifPresent(frame -> {
                LOG.trace("C Consume. requested time " + requestedTime + " frame time " + frame.getTime());

                time.set(frame.getTime());
                lastConsumedImage = frame.getData();
                acceptFrame();
            });
        }
    }

    private Optional<ImageFrameWithTime> fetchProperTimeFrameImage(long timeOffset) {
        ImageFrameWithTime currentFrame = null;

        // The emptiness check must come first, because peek on an empty queue yields null, which
        // isPeekFrameBeforeOffset would dereference.
        while (!framesQueue.isEmpty() && isPeekFrameBeforeOffset(timeOffset)) {
            LOG.trace("polling gueue offset " + framesQueue.peek().getTime() + " seekoffset " + timeOffset);
            currentFrame = framesQueue.poll();
        }

        return Optional.ofNullable(currentFrame);
    }

    private boolean isPeekFrameBeforeOffset(long timeOffset) {
        return framesQueue.peek().getTime() <= timeOffset;
    }

    /**
     * Blocks the calling thread until a frame arrives, polling every 20 ms for at most 2 s; when
     * none arrives, as past the end of the video, nothing is consumed.
     */
    public void nextFrame() {
        LOG.trace("next frame " + framesQueue.size());
        waitForElementInQueue();

        // The queue can still be empty after the wait runs out; then the time and the last image
        // stay unchanged.
        if (!framesQueue.isEmpty()) {
            ImageFrameWithTime frame = framesQueue.poll();
            time.set(frame.getTime());
            LOG.trace("next frame time " + frame.getTime());

            lastConsumedImage = frame.getData();
            acceptFrame();
        }
    }


    private void acceptFrame() {
        imageConsumer.accept(lastConsumedImage);
    }

    private void waitForElementInQueue() {
        int tryCount = 0;
        // Try.run swallows an interruption of the sleep, so the wait goes on until a frame arrives
        // or the tries are used up.
        while (framesQueue.isEmpty() && tryCount++ < MAX_WAIT_TRIES) {
            Try.run(() -> TimeUnit.MILLISECONDS.sleep(20));
        }
    }

    public long getTime() {
        return time.get();
    }

    public ReadOnlyLongProperty timeProperty() {
        return time.getReadOnlyProperty();
    }

    public Image getLastConsumedImage() {
        return lastConsumedImage;
    }
}
