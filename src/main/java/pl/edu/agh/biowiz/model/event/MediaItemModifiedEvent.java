/*
 * Event holding a media item that changed; a null item makes the constructor throw
 * NullPointerException.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.Objects;

import pl.edu.agh.biowiz.model.media.MediaItem;

public class MediaItemModifiedEvent {
    private final MediaItem media;

    public MediaItemModifiedEvent(MediaItem media) {
        this.media = Objects.requireNonNull(media);
    }

    public MediaItem getMedia() {
        return media;
    }
}
