/*
 * Removal event naming the deleted bookmark only by its UUID.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.UUID;

public class BookmarkRemovedEvent extends ItemRemovedEvent {
    public BookmarkRemovedEvent(UUID id) {
        super(id);
    }
}
