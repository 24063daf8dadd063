/*
 * Common base for removal events, which carry just the removed item's UUID.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.UUID;

public abstract class ItemRemovedEvent {
    private final UUID id;

    public ItemRemovedEvent(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }
}
