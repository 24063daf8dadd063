/*
 * Gives one access point to both face marks and pattern marks by forwarding each call to the
 * injected ProjectHolder and keeping no state itself. Adding is overloaded by mark type. Updating
 * exists only for face marks, and a single remove by id serves both kinds, so a caller removing a
 * mark passes only its id.
 */
package pl.edu.agh.biowiz.repo;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.edu.agh.biowiz.model.mark.FaceMark;
import pl.edu.agh.biowiz.model.mark.PatternMark;
import pl.edu.agh.biowiz.repo.holder.ProjectHolder;

/**
 * Represents source of Mark objects.
 */
@Service
public class MarkRepo {
    private final ProjectHolder projectHolder;

    @Autowired
    public MarkRepo(final ProjectHolder projectHolder) {
        this.projectHolder = projectHolder;
    }

    public List<FaceMark> getAllFaceMarks() {
        return projectHolder.getFaceMarks();
    }

    public List<PatternMark> getAllPatternMarks() {
        return projectHolder.getPatternMarks();
    }

    public void add(final FaceMark faceMark) {
        projectHolder.addFaceMark(faceMark);
    }

    public void add(final PatternMark patternMark) {
        projectHolder.addPatternMark(patternMark);
    }

    public void update(final FaceMark faceMark) {
        projectHolder.updateFaceMark(faceMark);
    }

    public void remove(final UUID id) {
        projectHolder.removeMark(id);
    }
}
