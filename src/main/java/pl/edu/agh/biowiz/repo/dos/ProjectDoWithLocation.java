/*
 * Pairs a project with a location string; both are required, null throws NullPointerException, and
 * the class defines no equality of its own.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Objects;

public class ProjectDoWithLocation {

    private String location;
    private ProjectDo project;

    public ProjectDoWithLocation(String location, ProjectDo project) {
        this.location = Objects.requireNonNull(location);
        this.project = Objects.requireNonNull(project);
    }

    public String getLocation() {
        return location;
    }

    public ProjectDo getProject() {
        return project;
    }
}
