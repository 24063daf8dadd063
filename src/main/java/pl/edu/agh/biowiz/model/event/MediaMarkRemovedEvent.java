/*
 * Removal event for a media mark that also carries the UUID of the mark's subject, which must be
 * non-null.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.Objects;
import java.util.UUID;

public class MediaMarkRemovedEvent extends ItemRemovedEvent {
    private final UUID subjectId;

    public MediaMarkRemovedEvent(UUID id, UUID subjectId) {
        super(id);
        this.subjectId = Objects.requireNonNull(subjectId);
    }

    public UUID getSubjectId() {
        return subjectId;
    }
}
