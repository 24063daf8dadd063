/*
 * Loads the native libraries behind the ffmpeg format bindings through JavaCPP, logging before and
 * after, so load failures appear at one call.
 */
package pl.edu.agh.biowiz.ffmpeg.player;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.avformat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the native ffmpeg libraries
 */
public final class FfmpegLoader {
    private static final Logger LOG = LoggerFactory.getLogger(FfmpegLoader.class);

    private FfmpegLoader() {
    }

    public static void load() {
        LOG.info("Initializing ffmpeg player");
        Loader.load(avformat.AVFormatContext.class);
        LOG.info("Initialized ffmpeg player");
    }
}
