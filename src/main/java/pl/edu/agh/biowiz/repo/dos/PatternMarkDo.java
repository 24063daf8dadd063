/*
 * Records a polygon marked on a media item and linked to a subject, with a required description,
 * an optional position and a timestamp. Construction rejects null for the id, both linked ids, the
 * polygon and the description.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Objects;
import java.util.UUID;

public class PatternMarkDo {

    private UUID id;
    private UUID mediaItemId;
    private UUID subjectId;
    private ImagePolygonDo imagePolygon;
    private String description;
    private Long position;
    private long timestamp;

    private PatternMarkDo() {
        // for object mapping
    }

    public PatternMarkDo(UUID id, UUID mediaItemId, UUID subjectId, ImagePolygonDo imagePolygon, String description, Long position, long timestamp) {
        this.id = Objects.requireNonNull(id);
        this.mediaItemId = Objects.requireNonNull(mediaItemId);
        this.subjectId = Objects.requireNonNull(subjectId);
        this.imagePolygon = Objects.requireNonNull(imagePolygon);
        this.description = Objects.requireNonNull(description);
        // Position is the only reference field allowed to be null.
        this.position = position;
        this.timestamp = timestamp;
    }

    public UUID getId() {
        return id;
    }

    public UUID getMediaItemId() {
        return mediaItemId;
    }

    public UUID getSubjectId() {
        return subjectId;
    }

    public ImagePolygonDo getImagePolygon() {
        return imagePolygon;
    }

    public String getDescription() {
        return description;
    }

    public Long getPosition() {
        return position;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        PatternMarkDo that = (PatternMarkDo) o;
        // No identity shortcut precedes this; every field is compared, with the timestamp boxed so
        // Objects.equals compares the same values as == would.
        return Objects.equals(id, that.id) &&
                Objects.equals(mediaItemId, that.mediaItemId) &&
                Objects.equals(subjectId, that.subjectId) &&
                Objects.equals(imagePolygon, that.imagePolygon) &&
                Objects.equals(description, that.description) &&
                Objects.equals(position, that.position) &&
                Objects.equals(timestamp, that.timestamp);
    }

    @Override
    public int hashCode() {
        // The id is not hashed though equals checks it, so marks differing only in id share a
        // hash; equal marks still hash the same.
        return Objects.hash(mediaItemId, subjectId, imagePolygon, description, position, timestamp);
    }
}
