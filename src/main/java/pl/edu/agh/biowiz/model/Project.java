/*
 * Immutable record of a project's location, name, description and creation time, each required
 * non-null at construction, so a null argument throws NullPointerException.
 */
package pl.edu.agh.biowiz.model;

import com.google.common.base.MoreObjects;

import java.util.Date;
import java.util.Objects;

public class Project {
    private final String location;
    private final String name;
    private final String description;

    private final Date creationTime;

    public Project(String location, String name, String description, Date creationTime) {
        this.location = Objects.requireNonNull(location);
        this.name = Objects.requireNonNull(name);
        this.description = Objects.requireNonNull(description);
        this.creationTime = Objects.requireNonNull(creationTime);
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    @Override
    public String toString() {
        // Lists the four values unlabeled in field order through Guava's toStringHelper, giving a
        // form like Project{location, name, description, creationTime}.
        return MoreObjects.toStringHelper(this)
                .addValue(location)
                .addValue(name)
                .addValue(description)
                .addValue(creationTime)
                .toString();
    }
}
