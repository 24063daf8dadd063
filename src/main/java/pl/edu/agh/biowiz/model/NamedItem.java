package pl.edu.agh.biowiz.model;

import java.util.UUID;

/**
 * Identifiable item with a display name; the name is not checked for null.
 */
public abstract class NamedItem extends Identifiable {
    private final String name;

    public NamedItem(UUID id, String name) {
        super(id);
        // Final, so a rename needs a new instance.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
