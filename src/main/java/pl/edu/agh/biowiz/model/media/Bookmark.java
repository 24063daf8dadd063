/*
 * Bookmark marks a span within a video, identified by the owning video's id, a start position, a
 * duration, a required text description and an optional miniature image. Two bookmarks are equal
 * when their ids match, whatever their other fields hold.
 */
package pl.edu.agh.biowiz.model.media;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import pl.edu.agh.biowiz.model.Identifiable;

public class Bookmark extends Identifiable {

    private final UUID videoId;
    private long position;
    private long duration;
    private String description;
    private final byte[] miniature;

    public Bookmark(UUID id, UUID videoId, long position, long duration, String description, byte[] miniature) {
        super(id);
        this.videoId = videoId;
        this.position = position;
        this.duration = duration;
        // A null description fails here with NullPointerException, so getDescription never returns
        // null.
        this.description = Objects.requireNonNull(description);
        // May be null; getMiniature exposes that as an empty Optional.
        this.miniature = miniature;
    }

    public UUID getVideoId() {
        return videoId;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public Optional<byte[]> getMiniature() {
        return Optional.ofNullable(miniature);
    }

    /**
     * Only the inherited id is compared, so an edited copy with the same id still matches in sets
     * and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Bookmark that = (Bookmark) o;
        return Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }
}
