/*
 * Base mark linking one media item and one subject under the mark's own id, with a description, a
 * position and a timestamp. FaceMark and PatternMark extend it with a face rectangle and a
 * polygon.
 */
package pl.edu.agh.biowiz.model.mark;

import java.util.Objects;
import java.util.UUID;

public class MediaMark {
    private final UUID id;
    private final UUID mediaItemId;
    private final UUID subjectId;
    private final String description;
    private final Long position;
    private final long timestamp;

    public MediaMark(
            UUID id,
            UUID mediaItemId,
            UUID subjectId,
            String description,
            Long position,
            long timestamp) {
        // The three ids and the description must be non-null; position is boxed and unchecked, so
        // it may be null, while the primitive timestamp always has a value.
        this.id = Objects.requireNonNull(id);
        this.mediaItemId = Objects.requireNonNull(mediaItemId);
        this.subjectId = Objects.requireNonNull(subjectId);
        this.description = Objects.requireNonNull(description);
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

    public String getDescription() {
        return description;
    }

    public Long getPosition() {
        return position;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
