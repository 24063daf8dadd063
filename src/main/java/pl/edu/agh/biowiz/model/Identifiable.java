/*
 * Base for model objects holding a fixed, non-null UUID assigned at construction.
 */
package pl.edu.agh.biowiz.model;

import java.util.Objects;
import java.util.UUID;

public abstract class Identifiable {
    private final UUID id;

    public Identifiable(UUID id) {
        this.id = Objects.requireNonNull(id);
    }

    public UUID getId() {
        return id;
    }
}
