/*
 * Video media item that adds a duration and a mutable playback position to MediaItem. Equality
 * comes from MediaItem, so neither value takes part in it.
 */
package pl.edu.agh.biowiz.model.media;

import java.util.UUID;

public class VideoMediaItem extends MediaItem {

    private long duration;
    private long videoPosition;

    /**
     * The playback position is left at its default of 0 by this constructor.
     */
    public VideoMediaItem(UUID id, String name, String location, String parentLocation, String hash, String description, long duration, byte[] miniature) {
        super(id, name, location, parentLocation, hash, description, miniature);
        this.duration = duration;
    }


    /**
     * Sets the position through the setter after delegating, for example restoring a saved
     * playback point.
     */
    public VideoMediaItem(UUID id, String name, String location, String parentLocation, String hash, String description,
                          long duration, byte[] miniature, long videoPosition) {
        this(id, name, location, parentLocation, hash, description, duration, miniature);
        setVideoPosition(videoPosition);
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    public long getDuration() {
        return duration;
    }


    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

}
