/*
 * Event holding a newly added media mark; the constructor throws NullPointerException when given
 * null.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.Objects;

import pl.edu.agh.biowiz.model.mark.MediaMark;

public class MediaMarkAddedEvent {
    private final MediaMark mediaMark;

    public MediaMarkAddedEvent(MediaMark mediaMark) {
        this.mediaMark = Objects.requireNonNull(mediaMark);
    }

    public MediaMark getMediaMark() {
        return mediaMark;
    }
}
