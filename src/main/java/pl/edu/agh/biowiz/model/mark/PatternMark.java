/*
 * Media mark for a pattern outlined by an image polygon, which must be non-null and is checked
 * after MediaMark's own checks.
 */
package pl.edu.agh.biowiz.model.mark;

import java.util.Objects;
import java.util.UUID;

public class PatternMark extends MediaMark {
    private final ImagePolygon imagePolygon;

    public PatternMark(
            UUID id,
            UUID mediaItemId,
            UUID subjectId,
            ImagePolygon imagePolygon,
            String description,
            Long position,
            long timestamp) {
        super(id, mediaItemId, subjectId, description, position, timestamp);
        this.imagePolygon = Objects.requireNonNull(imagePolygon);
    }

    public ImagePolygon getImagePolygon() {
        return imagePolygon;
    }
}
