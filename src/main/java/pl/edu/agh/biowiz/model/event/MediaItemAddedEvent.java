/*
 * Event holding a newly added media item; the constructor throws NullPointerException for a null
 * item.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.Objects;

import pl.edu.agh.biowiz.model.media.MediaItem;

public class MediaItemAddedEvent {
    private final MediaItem media;

    public MediaItemAddedEvent(MediaItem media) {
        this.media = Objects.requireNonNull(media);
    }

    public MediaItem getMedia() {
        return media;
    }
}
