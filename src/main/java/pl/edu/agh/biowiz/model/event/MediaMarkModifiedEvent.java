/*
 * Event holding a media mark after a change; passing null to the constructor throws
 * NullPointerException.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.Objects;

import pl.edu.agh.biowiz.model.mark.MediaMark;

public class MediaMarkModifiedEvent {
    private final MediaMark mediaMark;

    public MediaMarkModifiedEvent(MediaMark mediaMark) {
        this.mediaMark = Objects.requireNonNull(mediaMark);
    }

    public MediaMark getMediaMark() {
        return mediaMark;
    }
}
