/*
 * Plays a video by linking a producer, which decodes frames into a shared concurrent queue, with a
 * consumer, which takes frames off on scheduler ticks and hands their images to the supplied
 * callback. openVideo has to run before play, pause or any seek, because those use objects it
 * creates. seek and the single-frame back and forward set the status to SEEKING while they work
 * and then restore the previous status. resumeTime carries the position the scheduler resumes from
 * after a pause or a frame step.
 */
package pl.edu.agh.biowiz.ffmpeg;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.image.Image;

import javaslang.control.Try;

import pl.edu.agh.biowiz.ffmpeg.impl.BufferConsumer;
import pl.edu.agh.biowiz.ffmpeg.impl.BufferProducer;
import pl.edu.agh.biowiz.ffmpeg.impl.ImageFrameWithTime;
import pl.edu.agh.biowiz.ffmpeg.impl.TickScheduler;
import pl.edu.agh.biowiz.ffmpeg.impl.VideoCleaner;
import pl.edu.agh.biowiz.ffmpeg.impl.VideoData;
import pl.edu.agh.biowiz.ffmpeg.impl.VideoFrameIterator;
import pl.edu.agh.biowiz.ffmpeg.impl.VideoInitializer;

public class FfmpegPlayer {

    private static final int MILLIS_IN_SECOND = 1000;
    public enum Status { PAUSED, READY, PLAYING, STOPPED, SEEKING, OTHER }

    /**
     * Written by the producer and read by the consumer. Clearing it throws away every frame
     * decoded ahead of the current position.
     */
    private final ConcurrentLinkedQueue<ImageFrameWithTime> framesQueue = new ConcurrentLinkedQueue<>();
    private final BufferConsumer bufferConsumer;

    private BufferProducer bufferProducer;
    /**
     * A position in milliseconds, handed to tickScheduler.resume. pause, back and forward update
     * it, and seek updates it through forward.
     */
    private long resumeTime;
    private TickScheduler tickScheduler;
    private VideoData videoData;
    /**
     * Starts as OTHER, which play ignores, so play does nothing until openVideo has set READY.
     */
    private final ReadOnlyObjectWrapper<Status> status = new ReadOnlyObjectWrapper<>(Status.OTHER);
    public FfmpegPlayer(Consumer<Image> imageConsumer) {
        bufferConsumer = new BufferConsumer(framesQueue, imageConsumer);
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean canBePlayed(String path) {
        // Opens the video and releases it at once. An exception from either step means false.
        return Try.run(() -> VideoCleaner.cleanUp(VideoInitializer.initialize(path))).isSuccess();
    }

    /**
     * Returns null if a video is already open; only one video per player. The status becomes READY
     * only once a video has loaded, and a second call leaves it as it is.
     */
    public FfmpegPlayerInfo openVideo(String path) {
        if (isInitialized())
            return null;
        initialize(path);
        status.set(Status.READY);
        return new FfmpegPlayerInfo(videoData, bufferConsumer.timeProperty(), status);
    }

    /**
     * videoData is assigned first because the producer, the iterator and the scheduler all read
     * it. Production starts here, so frames are queued before play is called. If VideoInitializer
     * throws, bufferProducer stays null and a later openVideo can try again.
     */
    private void initialize(String path) {
        videoData = VideoInitializer.initialize(path);
        bufferProducer = new BufferProducer(
                new VideoFrameIterator(videoData),
                framesQueue,
                () -> VideoCleaner.cleanUp(videoData)
        );
        tickScheduler = new TickScheduler(
                videoData.getDuration(),
                bufferConsumer::consumeFrame
        );
        bufferProducer.startProducing();
    }

    public void pause() {
        if (status.get() == Status.PLAYING) {
            status.set(Status.PAUSED);
            tickScheduler.pause();
            // Recorded after the scheduler stops, so a later play continues from the last frame
            // consumed.
            this.resumeTime = bufferConsumer.getTime();
        }
    }

    public void play() {
        // From READY, PAUSED or STOPPED this starts ticking at resumeTime. Right after openVideo
        // that is 0, the long default.
        if (status.get() == Status.PLAYING || status.get() == Status.OTHER) {
            return;
        }
        status.set(Status.PLAYING);
        tickScheduler.resume(resumeTime);
    }

    public void seek(long millis) {
        final Status current = status.get();
        // Clamps the target to the range 0 to duration. For example, -500 becomes 0, and 70000
        // with a 60000 duration becomes 60000.
        long millisToSet = millis < 0 ? 0 : millis;
        millisToSet = millisToSet > videoData.getDuration() ? videoData.getDuration() : millisToSet;
        status.set(Status.SEEKING);
        bufferProducer.seek(millisToSet);
        // forward waits for the first frame from the new position, shows it and records
        // resumeTime. It sees SEEKING as the current status and restores that, so the status from
        // before the seek is put back only on the next line.
        forward();
        status.set(current);
    }

    /**
     * Waits while the queue is empty: at most 25 polls of 20 ms, about half a second.
     */
    private void waitForElementInQueue() {
        int tryCount = 0;
        while (framesQueue.isEmpty() && tryCount++ < 25) {
            // An interrupt during the sleep is swallowed by Try.run, and the loop just keeps
            // polling.
            Try.run(() -> Thread.sleep(20));
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void back() {
        final Status current = status.get();
        status.set(Status.SEEKING);
        // Frames queued ahead of the current position are dropped, so the next frame the consumer
        // takes is the earlier one that the producer is asked to decode.
        framesQueue.clear();
        final long lastFrameConsumedTime = bufferConsumer.getTime();
        resumeTime = lastFrameConsumedTime;
        bufferProducer.prevFrame(lastFrameConsumedTime);
        bufferConsumer.nextFrame();
        status.set(current);
    }

    @SuppressWarnings("WeakerAccess")
    public void back(int seconds) {
        final long currentTime = bufferConsumer.getTime();
        // Whole seconds become milliseconds and go through seek, which clamps them. For example,
        // back(5) at 12000 ms seeks to 7000, and at 3000 ms it seeks to 0.
        seek(currentTime - seconds * MILLIS_IN_SECOND);
    }

    public void forward() {
        final Status current = status.get();
        status.set(Status.SEEKING);
        waitForElementInQueue();
        // If no frame arrives within the wait, nothing is shown and resumeTime keeps its value.
        if (!framesQueue.isEmpty()) {
            bufferConsumer.nextFrame();
            resumeTime = bufferConsumer.getTime();
        }
        status.set(current);
    }

    @SuppressWarnings("WeakerAccess")
    public void forward(int seconds) {
        final long currentTime = bufferConsumer.getTime();
        seek(currentTime + seconds * MILLIS_IN_SECOND);
    }

    /**
     * The null checks let this run even when openVideo never succeeded. The video-data cleanup was
     * handed to the producer in initialize.
     */
    public void release() {
        if (tickScheduler != null)
            tickScheduler.pause();
        if (bufferProducer != null)
            bufferProducer.requestShutdown();
    }

    public Image snapshot() {
        return bufferConsumer.getLastConsumedImage();
    }

    private boolean isInitialized() {
        return bufferProducer != null;
    }
}
