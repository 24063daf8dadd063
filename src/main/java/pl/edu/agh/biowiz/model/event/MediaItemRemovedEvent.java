/*
 * Removal event naming the deleted media item only by its UUID.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.UUID;

public class MediaItemRemovedEvent extends ItemRemovedEvent {
    public MediaItemRemovedEvent(UUID id) {
        super(id);
    }
}
