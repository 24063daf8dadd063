/*
 * Event holding a newly added subject; a null subject throws NullPointerException at construction.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.Objects;

import pl.edu.agh.biowiz.model.Subject;

public class SubjectAddedEvent {
    private final Subject subject;

    public SubjectAddedEvent(Subject subject) {
        this.subject = Objects.requireNonNull(subject);
    }

    public Subject getSubject() {
        return subject;
    }
}
