/*
 * Holds one bookmark: a video id, a time position, a duration, a required description and an
 * optional miniature as raw bytes. Equality and hashing cover every field, and the miniature is
 * compared by content.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public class BookmarkDo {

    private UUID id;
    private UUID videoId;
    private long position;
    private long duration;
    private String description;
    private byte[] miniature;

    private BookmarkDo() {
        // for object mapping
    }

    public BookmarkDo(UUID id, UUID videoId, long position, long duration, String description, byte[] miniature) {
        this.id = id;
        this.videoId = videoId;
        this.position = position;
        this.duration = duration;
        // Only the description is checked here, and null throws NullPointerException; the ids and
        // the miniature may be null.
        this.description = Objects.requireNonNull(description);
        this.miniature = miniature;
    }

    public UUID getId() {
        return id;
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

    /**
     * Returns the stored array itself, so writing into it changes this bookmark's equals and
     * hashCode results.
     */
    public byte[] getMiniature() {
        return miniature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookmarkDo that = (BookmarkDo) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(videoId, that.videoId) &&
                position == that.position &&
                duration == that.duration &&
                Objects.equals(description, that.description) &&
                Arrays.equals(miniature, that.miniature);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes the miniature by content, matching Arrays.equals in equals, so
        // two bookmarks holding separate but equal byte arrays hash alike.
        return Objects.hash(id, videoId, position, duration, description, Arrays.hashCode(miniature));
    }
}
