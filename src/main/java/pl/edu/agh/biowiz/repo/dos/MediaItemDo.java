/*
 * Describes one media file: a required id, name, location, parent location, hash and description,
 * plus an optional duration, miniature bytes and video position. Whether the item is a video is
 * derived, not stored: it is true exactly when a video position is present. Equality and hashing
 * cover all fields, the miniature by content.
 */
package pl.edu.agh.biowiz.repo.dos;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public class MediaItemDo {

    private UUID id;
    private String name;
    private String location;
    private String parentLocation;
    private String hash;
    private String description;
    private Long duration;
    private byte[] miniature;
    private Long videoPosition;

    private MediaItemDo() {
        // for object mapping
    }

    public MediaItemDo(UUID id, String name, String location, String parentLocation, String hash, String description, Long duration, byte[] miniature, Long videoPosition) {
        // Null in any of the six required fields throws NullPointerException; duration, miniature
        // and videoPosition may be null.
        this.id = Objects.requireNonNull(id);
        this.name = Objects.requireNonNull(name);
        this.parentLocation = Objects.requireNonNull(parentLocation);
        this.location = Objects.requireNonNull(location);
        this.hash = Objects.requireNonNull(hash);
        this.description = Objects.requireNonNull(description);
        this.duration = duration;
        this.miniature = miniature;
        this.videoPosition = videoPosition;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getParentLocation() {
        return parentLocation;
    }

    public String getHash() {
        return hash;
    }

    public String getDescription() {
        return description;
    }

    public Long getDuration() {
        return duration;
    }

    public byte[] getMiniature() {
        return miniature;
    }

    /**
     * Jackson skips this derived getter, so serialized data carries only videoPosition, and the
     * flag follows from that field after reading.
     */
    @JsonIgnore
    public boolean isVideo() {
        // A position of 0L still counts as a video; only null marks a non-video item.
        return videoPosition != null;
    }

    public Long getVideoPosition() {
        return videoPosition;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        MediaItemDo that = (MediaItemDo) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(name, that.name) &&
                Objects.equals(location, that.location) &&
                Objects.equals(parentLocation, that.parentLocation) &&
                Objects.equals(hash, that.hash) &&
                Objects.equals(description, that.description) &&
                Objects.equals(duration, that.duration) &&
                Arrays.equals(miniature, that.miniature) &&
                Objects.equals(videoPosition, that.videoPosition);
    }

    @Override
    public int hashCode() {
        // The miniature enters through Arrays.hashCode, matching the content comparison in equals.
        return Objects.hash(id, name, location, parentLocation, hash, description, duration, Arrays.hashCode(miniature), videoPosition);
    }
}
