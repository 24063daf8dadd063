/*
 * Opens a video file through the JavaCPP ffmpeg bindings, picks its first video stream, opens a
 * decoder for it and prepares an RGB24 frame, buffer and scaler at the source width and height.
 * initialize maps failures so that a missing file surfaces as VideoNotFoundUncheckedException and
 * any other runtime failure as VideoTypeNotSupportedException. The steps run in a fixed order:
 * open input, read stream info, choose stream, open codec, allocate frames, then compute duration
 * and frame rate, all handed to one VideoData.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import static org.bytedeco.javacpp.avcodec.*;
import static org.bytedeco.javacpp.avformat.*;
import static org.bytedeco.javacpp.avutil.*;
import static org.bytedeco.javacpp.swscale.*;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.DoublePointer;
import org.bytedeco.javacpp.PointerPointer;

import pl.edu.agh.biowiz.ffmpeg.exception.VideoNotFoundUncheckedException;
import pl.edu.agh.biowiz.ffmpeg.exception.VideoTypeNotSupportedException;

/**
 * Initialization of all resources for video reading
 */
public final class VideoInitializer {

    private VideoInitializer() {
    }

    public static VideoData initialize(String videoPath) {
        try {
            return initializeImpl(videoPath);
        } catch (VideoNotFoundUncheckedException e) {
            // Rethrown as is so the broader catch below does not wrap the not-found case.
            throw e;
        } catch (RuntimeException e) {
            throw new VideoTypeNotSupportedException(e);
        }
    }

    private static VideoData initializeImpl(String videoPath) {
        AVFormatContext videoFile = new AVFormatContext(null);

        // Registers the muxers, demuxers and codecs before any file is opened.
        av_register_all();
        tryOpen(videoPath, videoFile);

        // Reading stream info fills in codec fields such as width, height and pixel format, which
        // the later steps rely on.
        if (avformat_find_stream_info(videoFile, (PointerPointer) null) < 0) {
            avformat_close_input(videoFile);
            throw new RuntimeException("Couldn't find stream information");
        }

        av_dump_format(videoFile, 0, videoPath, 0);

        int streamId = findFirstVideoStream(videoFile);

        AVCodecContext codec = videoFile.streams(streamId).codec();
        AVCodec decoder = avcodec_find_decoder(codec.codec_id());

        if (decoder == null) {
            avformat_close_input(videoFile);
            throw new RuntimeException("Unsupported codec");
        }

        if (avcodec_open2(codec, decoder, (AVDictionary) null) < 0) {
            avformat_close_input(videoFile);
            throw new RuntimeException("Could not open codec");
        }

        AVFrame yuvFrame = av_frame_alloc();
        AVFrame rgbFrame = av_frame_alloc();

        if (rgbFrame == null) {
            throw new RuntimeException("Can't allocate avframe");
        }

        // One packed RGB24 picture uses 3 bytes per pixel, so 640x480 needs 921600 bytes.
        int numBytes = avpicture_get_size(AV_PIX_FMT_RGB24, codec.width(), codec.height());
        BytePointer frameBuffer = new BytePointer(av_malloc(numBytes));

        // Scaler keeps the source size and only converts the decoder's pixel format to RGB24 with
        // bilinear filtering.
        SwsContext swsContext = sws_getContext(codec.width(), codec.height(), codec.pix_fmt(), codec.width(), codec.height(), AV_PIX_FMT_RGB24, SWS_BILINEAR, null, null, (DoublePointer) null);

        // Points rgbFrame's planes into frameBuffer, so converted pixels land in that buffer.
        avpicture_fill(new AVPicture(rgbFrame), frameBuffer, AV_PIX_FMT_RGB24, codec.width(), codec.height());

        // Rational rate converted to double, e.g. 30000/1001 gives about 29.97.
        double guessedFps = av_q2d(av_guess_frame_rate(videoFile, videoFile.streams(streamId), yuvFrame));

        return new VideoData(videoFile, codec, yuvFrame, swsContext, rgbFrame, frameBuffer, streamId, fetchDurationInMillis(videoFile, streamId), guessedFps, codec.width(), codec.height());
    }

    private static void tryOpen(String videoPath, AVFormatContext videoFile) {
        int resultCode = avformat_open_input(videoFile, videoPath, null, null);
        // -2 is AVERROR(ENOENT): the file does not exist
        if (resultCode == -2) {
            throw new VideoNotFoundUncheckedException("File not found");
        } else if (resultCode != 0) {
            throw new RuntimeException("Unable to open video");
        }
    }

    private static int findFirstVideoStream(AVFormatContext videoFile) {
        int videoStream = -1;
        // Stops at the first stream whose type is video, ignoring later ones.
        for (int i = 0; i < videoFile.nb_streams(); i++) {
            if (videoFile.streams(i).codec().codec_type() == AVMEDIA_TYPE_VIDEO) {
                videoStream = i;
                break;
            }
        }

        if (videoStream == -1) {
            avformat_close_input(videoFile);
            throw new RuntimeException("Didn't find video stream");
        }

        return videoStream;
    }

    private static long fetchDurationInMillis(AVFormatContext videoFile, int streamId) {
        AVStream stream = videoFile.streams(streamId);
        if (stream.duration() == AV_NOPTS_VALUE) {
            // Container duration is in AV_TIME_BASE units (microseconds), so 5000000 gives 5000
            // ms.
            return videoFile.duration() * 1000 / AV_TIME_BASE;
        } else {
            // Stream duration counts time_base ticks: 90000 ticks at 1/90000 gives 1.0 s, then
            // 1000 ms.
            return (long) ((double) (stream.duration() * stream.time_base().num()) / stream.time_base().den() * 1000);
        }
    }
}
