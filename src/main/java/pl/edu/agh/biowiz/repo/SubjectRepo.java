/*
 * Provides subject listing, lookup by id, add, update and remove by forwarding each call unchanged
 * to the injected ProjectHolder, which owns the subject data. Unlike MediaRepo, getAll returns the
 * holder's list as given, without copying or sorting it.
 */
package pl.edu.agh.biowiz.repo;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.edu.agh.biowiz.model.Subject;
import pl.edu.agh.biowiz.repo.holder.ProjectHolder;

/**
 * Represents source of Subject objects.
 */
@Service
public class SubjectRepo {
    private final ProjectHolder projectHolder;

    @Autowired
    public SubjectRepo(final ProjectHolder projectHolder) {
        this.projectHolder = projectHolder;
    }

    public List<Subject> getAll() {
        return projectHolder.getSubjects();
    }

    public Optional<Subject> get(final UUID id) {
        return projectHolder.getSubject(id);
    }

    public void add(final Subject subject) {
        projectHolder.addSubject(subject);
    }

    public void remove(final UUID id) {
        projectHolder.removeSubject(id);
    }

    public void update(final Subject subject) {
        projectHolder.updateSubject(subject);
    }
}
