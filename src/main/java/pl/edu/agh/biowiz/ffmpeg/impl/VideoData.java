/*
 * Bundles the native FFmpeg handles for one opened video: the container context, codec context,
 * YUV and RGB frames, RGB buffer and scaling context. Alongside them it keeps the video stream
 * index, duration, estimated frame rate and frame size. The handle getters are package-private;
 * VideoFrameIterator uses them to decode and VideoCleaner uses them to free. The constructor
 * validates after every field is set and turns any rejected value into
 * VideoTypeNotSupportedException, so an unusable file surfaces as an unsupported type.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import static org.bytedeco.javacpp.avcodec.*;
import static org.bytedeco.javacpp.avformat.*;
import static org.bytedeco.javacpp.avutil.*;
import static org.bytedeco.javacpp.swscale.*;

import com.google.common.base.Preconditions;

import java.util.Objects;

import org.bytedeco.javacpp.BytePointer;

import pl.edu.agh.biowiz.ffmpeg.exception.VideoTypeNotSupportedException;

public class VideoData {
    private final AVFormatContext videoFile;
    private final AVCodecContext videoCodec;
    private final AVFrame yuvFrame;
    private final SwsContext scalingContext;
    private final AVFrame rgbFrame;
    private final BytePointer frameBuffer;
    private final int streamId;
    /**
     * VideoFrameIterator.seek compares this with millisecond positions and treats a target at or
     * past it as end of stream.
     */
    private final long duration;
    private final double guessedFps;
    private final int width;
    private final int height;

    VideoData(AVFormatContext videoFile, AVCodecContext codec, AVFrame yuvFrame, SwsContext scalingContext, AVFrame
            rgbFrame, BytePointer frameBuffer, int streamId, long duration, double guessedFps, int width, int height) {
        this.guessedFps = guessedFps;
        this.width = width;
        this.height = height;
        this.videoFile = videoFile;
        videoCodec = codec;
        this.yuvFrame = yuvFrame;
        this.scalingContext = scalingContext;
        this.rgbFrame = rgbFrame;
        this.frameBuffer = frameBuffer;
        this.streamId = streamId;
        this.duration = duration;
        validate();
    }

    private void validate() {
        try {
            Objects.requireNonNull(width);
            Objects.requireNonNull(height);
            Objects.requireNonNull(videoFile);
            Objects.requireNonNull(videoCodec);
            Objects.requireNonNull(yuvFrame);
            Objects.requireNonNull(scalingContext);
            Objects.requireNonNull(rgbFrame);
            Objects.requireNonNull(frameBuffer);
            // Zero is accepted for both the stream index and the duration; only negative values
            // are rejected.
            Preconditions.checkArgument(streamId >= 0);
            Preconditions.checkArgument(duration >= 0);
        }catch (NullPointerException | IllegalArgumentException e) {
            // The original failure is kept as the cause.
            throw new VideoTypeNotSupportedException(e);
        }
    }

    public long getDuration() {
        return duration;
    }

    AVFormatContext getVideoFile() {
        return videoFile;
    }

    AVCodecContext getCodec() {
        return videoCodec;
    }

    AVFrame getYuvFrame() {
        return yuvFrame;
    }

    SwsContext getScalingContext() {
        return scalingContext;
    }

    AVFrame getRgbFrame() {
        return rgbFrame;
    }

    BytePointer getFrameBuffer() {
        return frameBuffer;
    }

    int getStreamId() {
        return streamId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGuessedFps() {
        return guessedFps;
    }
}
