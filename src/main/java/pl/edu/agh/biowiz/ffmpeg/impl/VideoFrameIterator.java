/*
 * Decodes a video stream one picture at a time: sws_scale converts each picture from YUV into the
 * shared RGB frame, the converter turns that into a JavaFX image, and the image is tagged with its
 * presentation time in milliseconds. As an Iterator, hasNext is false after the end of the stream
 * or a cancel, and next returns an empty Optional when no picture can be produced. seek moves the
 * demuxer to the keyframe at or before a target, and the following next skips pictures earlier
 * than the target. A reentrant lock serializes decoding and seeking, and it must be reentrant
 * because skipping re-enters the locked fetch.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import static org.bytedeco.javacpp.avcodec.*;
import static org.bytedeco.javacpp.avformat.*;
import static org.bytedeco.javacpp.avutil.*;
import static org.bytedeco.javacpp.swscale.*;

import java.io.IOException;
import java.util.Iterator;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoFrameIterator implements Iterator<Optional<ImageFrameWithTime>> {

    private static final Logger LOG = LoggerFactory.getLogger(VideoFrameIterator.class);

    /**
     * Pictures up to 10 ms before a seek target are accepted, so a frame whose time truncates to
     * just below the target still counts.
     */
    private static final int PREVIOUS_OFFSET_INSURANCE = 10; //in millis
    private static final int MILLIS_IN_SECOND = 1000;

    private final VideoData videoData;
    private final AVPacket framePacket = new AVPacket();
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Out-parameter for avcodec_decode_video2; it becomes nonzero once the packets fed so far
     * complete a picture.
     */
    private final int[] frameFinished = new int[1];
    /**
     * Volatile so that a flag set by cancel or seek on one thread is seen by hasNext on the
     * producer thread.
     */
    private volatile boolean isEndOfStream;
    private long seekPosition;
    private boolean isSeek;
    /**
     * Duration of the last produced picture in stream time-base units, used by seekPrevious; it
     * stays 0 until a picture is produced.
     */
    private long frameDuration;
    private final FrameToImageConverter frameToImageConverter;

    public VideoFrameIterator(VideoData videoData) {
        this(videoData, new CachedFrameToImageConverter());
    }
    public VideoFrameIterator(VideoData videoData, FrameToImageConverter imageConverter) {
        this.videoData = videoData;
        frameToImageConverter = imageConverter;
    }

    @Override
    public boolean hasNext() {
        return !isEndOfStream;
    }

    @Override
    public Optional<ImageFrameWithTime> next() {
        return fetchFirstFinishedVideoFrame();
    }

    public void cancel() {
        isEndOfStream = true;
    }

    private Optional<ImageFrameWithTime> fetchFirstFinishedVideoFrame() {
        lock.lock();
        try {
            // Stops when av_read_frame returns a negative value at end of file or on error, when
            // cancel is called, or when the thread is interrupted; Thread.interrupted also clears
            // the interrupt flag.
            while (av_read_frame(videoData.getVideoFile(), framePacket) >= 0 &&
                    !Thread.interrupted() && !isEndOfStream) {
                if (isVideoStream()) {
                    avcodec_decode_video2(videoData.getCodec(), videoData.getYuvFrame(), frameFinished, framePacket);
                    if (isFinishedFrame()) {
                        return handleFinishedFrame();
                    }
                }
                av_free_packet(framePacket);
            }
            isEndOfStream = true;
            return Optional.empty();
        } finally {
            // Releases the packet on every exit path; skipped packets are released as they go.
            av_free_packet(framePacket);
            lock.unlock();
        }
    }

    private boolean isFinishedFrame() {
        return frameFinished[0] != 0;
    }

    private boolean isVideoStream() {
        return framePacket.stream_index() == videoData.getStreamId();
    }

    private Optional<ImageFrameWithTime> handleFinishedFrame() {
        // After a seek the demuxer sits at an earlier keyframe, so pictures before the target are
        // dropped by reading on recursively under the lock already held.
        if (isSeek && !isActualStreamPositionAtProperSeekPosition()) {
            av_free_packet(framePacket);
            return fetchFirstFinishedVideoFrame();
        } else {
            isSeek = false;
            return produceFinishedFrame();
        }
    }

    private boolean isActualStreamPositionAtProperSeekPosition() {
        return getStreamPositionMillis() >= seekPosition - PREVIOUS_OFFSET_INSURANCE;
    }

    private Optional<ImageFrameWithTime> produceFinishedFrame() {
        sws_scale(videoData.getScalingContext(),
                videoData.getYuvFrame().data(),
                videoData.getYuvFrame().linesize(),
                0,
                videoData.getCodec().height(),
                videoData.getRgbFrame().data(),
                videoData.getRgbFrame().linesize());

        frameDuration = videoData.getYuvFrame().pkt_duration();

        long streamPositionMillis = getStreamPositionMillis();

        return toFrameWithTime(videoData.getRgbFrame(), streamPositionMillis);
    }

    private long fetchFrameDurationMillis() {
        double timeBase = av_q2d(fetchTimeBase());
        // Example: a duration of 3003 with time base 1/90000 is about 33.4 ms, truncated to 33.
        return (long) (frameDuration * timeBase * MILLIS_IN_SECOND);
    }

    private long getStreamPositionMillis() {
        long pts = av_frame_get_best_effort_timestamp(videoData.getYuvFrame());
        double timeBase = av_q2d(fetchTimeBase());
        return (long) (pts * timeBase * MILLIS_IN_SECOND);
    }

    private Optional<ImageFrameWithTime> toFrameWithTime(AVFrame frame, long streamPosition) {
        try {
            return Optional.of(
                    new ImageFrameWithTime(
                            frameToImageConverter.convert(
                                    frame,
                                    videoData.getCodec().width(),
                                    videoData.getCodec().height()),
                            streamPosition));
        } catch (IOException e) {
            // A failed conversion yields an empty Optional while the stream stays open, so the
            // next call moves on to the next picture.
            return Optional.empty();
        }
    }

    void seekPrevious(long currentPosition) {
        // Example: at 1000 ms with 33 ms frames this seeks to 967 and accepts pictures from 957 ms
        // on; before any picture is produced the duration is 0, so it seeks to the current
        // position.
        seek(currentPosition - fetchFrameDurationMillis());
    }

    void seek(long seekPosition) {
        lock.lock();
        try {
            // A target at or past the duration only marks end of stream, which leaves the producer
            // idling until a seek comes back into range.
            if (seekPosition >= videoData.getDuration()) {
                isEndOfStream = true;
                return;
            }
            isEndOfStream = false;
            isSeek = true;
            this.seekPosition = seekPosition;

            AVRational timeBase = fetchTimeBase();
            LOG.trace("seekPos " + seekPosition);

            long timeInBaseUnit = fetchTimeInBaseUnit(seekPosition, timeBase);
            LOG.trace("seeking to " + timeInBaseUnit);

            // Flushing drops pictures the codec buffered before the jump, so they are not returned
            // after it.
            avcodec_flush_buffers(videoData.getCodec());

            av_seek_frame(videoData.getVideoFile(), videoData.getStreamId(), timeInBaseUnit,
                    AVSEEK_FLAG_BACKWARD);
        } finally {
            lock.unlock();
        }

    }

    private AVRational fetchTimeBase() {
        return videoData.getVideoFile().streams(videoData.getStreamId()).time_base();
    }

    private long fetchTimeInBaseUnit(long seekPosition, AVRational timeBase) {
        // Milliseconds become microseconds and are then rescaled into the stream time base: 1500
        // ms is 1,500,000 µs, or 135000 with time base 1/90000.
        return av_rescale_q((long) ((seekPosition / 1000.0) * 1000000),
                av_make_q(1, 1000000), timeBase);
    }

}
