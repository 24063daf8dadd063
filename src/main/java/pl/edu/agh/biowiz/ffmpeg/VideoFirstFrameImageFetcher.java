/*
 * Decodes only the first frame of a video, for use as a thumbnail. It opens the file, reads one
 * frame through the frame iterator and returns its image. Whenever the video was opened, the
 * finally block releases it, whether a frame was found, the type was unsupported, or another
 * exception escaped.
 */
package pl.edu.agh.biowiz.ffmpeg;

import java.util.Optional;

import javafx.scene.image.Image;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.agh.biowiz.ffmpeg.exception.VideoTypeNotSupportedException;
import pl.edu.agh.biowiz.ffmpeg.impl.ImageFrameWithTime;
import pl.edu.agh.biowiz.ffmpeg.impl.VideoCleaner;
import pl.edu.agh.biowiz.ffmpeg.impl.VideoData;
import pl.edu.agh.biowiz.ffmpeg.impl.VideoFrameIterator;
import pl.edu.agh.biowiz.ffmpeg.impl.VideoInitializer;

public final class VideoFirstFrameImageFetcher {

    private static final Logger LOG = LoggerFactory.getLogger(VideoFirstFrameImageFetcher.class);

    private VideoFirstFrameImageFetcher() {}

    public static Optional<Image> fetch(final String pathToMovie) {
        VideoData videoData = null;
        try {
            videoData = VideoInitializer.initialize(pathToMovie);
            VideoFrameIterator videoFrameIterator = new VideoFrameIterator(videoData);
            // The result is empty when the iterator has no frame or when next yields an empty
            // Optional. Only VideoTypeNotSupportedException is caught here, so any other exception
            // propagates after cleanup.
            if (videoFrameIterator.hasNext()) {
                return videoFrameIterator.next().map(ImageFrameWithTime::getData);
            }
        } catch (VideoTypeNotSupportedException e) {
            LOG.debug("unable to fetch thumbnail for " + pathToMovie);
        } finally {
            if (videoData != null)
                VideoCleaner.cleanUp(videoData);
        }
        return Optional.empty();
    }

}
