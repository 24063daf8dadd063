/*
 * Removal event naming the deleted subject only by its UUID.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.UUID;

public class SubjectRemovedEvent extends ItemRemovedEvent {
    public SubjectRemovedEvent(UUID id) {
        super(id);
    }
}
