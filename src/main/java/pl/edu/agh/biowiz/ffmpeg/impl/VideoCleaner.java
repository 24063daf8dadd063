package pl.edu.agh.biowiz.ffmpeg.impl;

import static org.bytedeco.javacpp.avcodec.*;
import static org.bytedeco.javacpp.avformat.*;
import static org.bytedeco.javacpp.avutil.*;
import static org.bytedeco.javacpp.swscale.*;

public final class VideoCleaner {

    private VideoCleaner(){}

    /**
     * Frees the native resources of the video; call it once only and not while frames are still
     * being decoded.
     */
    public static void cleanUp(VideoData videoData) {
        // Free the RGB image
        av_free(videoData.getFrameBuffer());
        av_free(videoData.getRgbFrame());

        // Free the YUV frame
        av_free(videoData.getYuvFrame());

        // Free the scaling context
        sws_freeContext(videoData.getScalingContext());

        // Close the codec
        avcodec_close(videoData.getCodec());
        // Close the video file
        avformat_close_input(videoData.getVideoFile());
    }

}
