/*
 * Event holding a subject after a change; constructing it with null throws NullPointerException.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.Objects;

import pl.edu.agh.biowiz.model.Subject;

public class SubjectModifiedEvent {
    private final Subject subject;

    public SubjectModifiedEvent(Subject subject) {
        this.subject = Objects.requireNonNull(subject);
    }

    public Subject getSubject() {
        return subject;
    }
}
