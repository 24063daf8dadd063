/*
 * Keeps at most one open project in memory, as a data object paired with its file location, and
 * serves the application's reads and edits of its media items, bookmarks, subjects, face marks and
 * pattern marks. Domain objects are converted to and from data objects by static converter methods
 * on each call. Opening, creating and updating a project read or write through the serializer at
 * once. Item edits only change the in-memory lists and hand the write to the executor, with a
 * pending flag so that queued writes collapse into one. Every public method holds the object's
 * lock, and every item method needs an open project.
 */
package pl.edu.agh.biowiz.repo.holder;

import static java.util.Collections.emptyList;
import static java.util.Collections.unmodifiableList;
import static java.util.Objects.requireNonNull;
import static pl.edu.agh.biowiz.repo.converter.BookmarkConverter.toBookmarkDo;
import static pl.edu.agh.biowiz.repo.converter.BookmarkConverter.toBookmarks;
import static pl.edu.agh.biowiz.repo.converter.FaceMarkConverter.toFaceMarkDo;
import static pl.edu.agh.biowiz.repo.converter.FaceMarkConverter.toFaceMarks;
import static pl.edu.agh.biowiz.repo.converter.MediaItemConverter.toMediaItemDo;
import static pl.edu.agh.biowiz.repo.converter.MediaItemConverter.toMediaItems;
import static pl.edu.agh.biowiz.repo.converter.PatternMarkConverter.toPatternMarkDo;
import static pl.edu.agh.biowiz.repo.converter.PatternMarkConverter.toPatternMarks;
import static pl.edu.agh.biowiz.repo.converter.SubjectConverter.toSubjectDo;
import static pl.edu.agh.biowiz.repo.converter.SubjectConverter.toSubjects;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.edu.agh.biowiz.common.DelayedActionExecutor;
import pl.edu.agh.biowiz.model.Project;
import pl.edu.agh.biowiz.model.Subject;
import pl.edu.agh.biowiz.model.mark.FaceMark;
import pl.edu.agh.biowiz.model.mark.PatternMark;
import pl.edu.agh.biowiz.model.media.Bookmark;
import pl.edu.agh.biowiz.model.media.MediaItem;
import pl.edu.agh.biowiz.repo.dos.BookmarkDo;
import pl.edu.agh.biowiz.repo.dos.FaceMarkDo;
import pl.edu.agh.biowiz.repo.dos.MediaItemDo;
import pl.edu.agh.biowiz.repo.dos.ProjectDo;
import pl.edu.agh.biowiz.repo.dos.ProjectDoWithLocation;
import pl.edu.agh.biowiz.repo.dos.SubjectDo;

@Service
public class ProjectHolder {
    private static final Logger LOG = LoggerFactory.getLogger(ProjectHolder.class);

    private final ProjectSerializer serializer;
    /**
     * Null when no project is open; item methods then fail with a NullPointerException from
     * requireNonNull.
     */
    private ProjectDoWithLocation project;
    private final DelayedActionExecutor executor;
    /**
     * True while an item edit waits for its background store.
     */
    private boolean storePending;

    @Autowired
    public ProjectHolder(ProjectSerializer serializer, DelayedActionExecutor executor) {
        this.serializer = serializer;
        this.executor = executor;
    }

    public synchronized Optional<Project> openProject(String location) {
        // Closing first flushes any pending edits of the previous project to its own location
        // before the field is replaced.
        closeProject();
        // A failed read leaves no project open and yields an empty result, because the serializer
        // returns empty on an IOException.
        project = serializer.read(location)
            .map(p -> new ProjectDoWithLocation(location, p))
            .orElse(null);
        return Optional.ofNullable(project).map(ProjectHolder::toProject);
    }

    /**
     * Replaces only the name, description and creation time. The item lists come from the open
     * project and its location is kept, so the location in toStore is not used. The write happens
     * at once rather than through the executor.
     */
    public synchronized Optional<Project> updateProject(Project toStore) {
        requireNonNull(toStore);
        requireNonNull(project);

        ProjectDo newProjectDo = new ProjectDo(toStore.getName(), toStore.getDescription(), toStore.getCreationTime(),
                project.getProject().getMediaItems(), project.getProject().getBookmarks(), project.getProject().getSubjects(),
                project.getProject().getFaceMarks(), project.getProject().getPatternMarks());

        return storeProject(new ProjectDoWithLocation(project.getLocation(), newProjectDo));
    }

    public synchronized Optional<Project> newProject(Project toStore) {
        requireNonNull(toStore);
        // The old project is flushed and closed even if the write below then fails.
        closeProject();
        ProjectDo newProjectDo = new ProjectDo(toStore.getName(), toStore.getDescription(), toStore.getCreationTime(),
                emptyList(), emptyList(), emptyList(), emptyList(), emptyList());

        // The file goes to the location carried by toStore, not to that of any previously open
        // project.
        return storeProject(new ProjectDoWithLocation(toStore.getLocation(), newProjectDo));
    }

    /**
     * Makes the given project the open one before writing, so it stays open when the write fails;
     * only the empty result shows the failure.
     */
    private Optional<Project> storeProject(ProjectDoWithLocation toStore) {
        project = toStore;
        if (storeProjectImmediately()) {
            return Optional.of(toProject(project));
        }
        return Optional.empty();
    }

    private boolean storeProjectImmediately() {
        // Returns the serializer's result, which is false when the file could not be written.
        return serializer.store(project.getLocation(), project.getProject());
    }

    /**
     * Item edits are persisted through the executor rather than inline, so the write runs when and
     * on whatever thread the executor chooses, under this object's lock.
     */
    private void storeProjectInBackground() {
        // Setting the flag before requesting the action lets several edits made before the action
        // runs share one write. The first run clears the flag and stores the latest state, and
        // later runs find it false and do nothing.
        storePending = true;
        executor.requestAction(this::storePendingChanges);
    }

    private synchronized void storePendingChanges() {
        // closeProject also clears the flag, so a queued action that runs after the project was
        // closed writes nothing and never touches the null project.
        if (storePending) {
            storePending = false;
            // The boolean result is dropped here, so a failed background store shows only in the
            // serializer's log.
            storeProjectImmediately();
        }
    }

    /**
     * Writes the changes whose background store has not yet run, so none are lost; otherwise the
     * project is not written here.
     */
    public synchronized void closeProject() {
        if (project != null) {
            storePendingChanges();
            LOG.info(String.format("Closing project %s", project.getLocation()));
            // After this, item calls fail until a project is opened or created again.
            project = null;
        }
    }

    public synchronized Optional<Project> getProject() {
        return Optional.ofNullable(project).map(ProjectHolder::toProject);
    }

    public synchronized List<MediaItem> getMediaItems() {
        requireNonNull(project);
        // The converted list is wrapped read-only, so changes must go through the add, remove and
        // update methods.
        return unmodifiableList(toMediaItems(project.getProject().getMediaItems()));
    }

    public synchronized Optional<MediaItem> getMediaItem(UUID id) {
        requireNonNull(project);
        // Converts the whole list, then returns the first domain item whose id equals the given
        // one; the result is empty if none matches.
        return toMediaItems(project.getProject().getMediaItems()).stream().filter(m -> m.getId().equals(id)).findFirst();
    }

    public synchronized void addMediaItem(MediaItem mediaItem) {
        requireNonNull(project);
        // Only the in-memory list changes here; the file is written when the executor runs the
        // queued store.
        project.getProject().getMediaItems().add(toMediaItemDo(mediaItem));

        storeProjectInBackground();
    }

    public synchronized void removeMediaItem(UUID id) {
        requireNonNull(project);
        List<MediaItemDo> mediaItems = project.getProject().getMediaItems();
        // Removes only the first item with that id, and a store is requested even when nothing
        // matched.
        mediaItems.stream().filter(m -> m.getId().equals(id)).findFirst().ifPresent(mediaItems::remove);

        storeProjectInBackground();
    }

    public synchronized void updateMediaItem(MediaItem mediaItem) {
        requireNonNull(project);
        // Ids are compared with Objects.equals, so a null id on either side matches only another
        // null.
        Optional<MediaItemDo> found = project.getProject().getMediaItems().stream().
                filter(item -> Objects.equals(item.getId(), mediaItem.getId())).
                findFirst();
        if (found.isPresent()) {
            // Replaces the entry at the position found by indexOf, so the item keeps its place in
            // the list; indexOf relies on the data object's own equals to locate the element the
            // search returned.
            project.getProject().getMediaItems().set(project.getProject().getMediaItems().indexOf(found.get()),
                    toMediaItemDo(mediaItem));
            storeProjectInBackground();
        } else {
            // An unknown id changes nothing and queues no store; the caller learns of it only from
            // the log.
            LOG.error("Cannot update/find media item with id = " + mediaItem.getId());
        }
    }

    public synchronized List<Bookmark> getBookmarks() {
        requireNonNull(project);
        return unmodifiableList(toBookmarks(project.getProject().getBookmarks()));
    }

    public synchronized void addBookmark(Bookmark bookmark) {
        requireNonNull(project);
        project.getProject().getBookmarks().add(toBookmarkDo(bookmark));

        storeProjectInBackground();
    }

    public synchronized void removeBookmark(UUID id) {
        requireNonNull(project);
        List<BookmarkDo> bookmarks = project.getProject().getBookmarks();
        // Same rule as for media items: only the first match is removed, and the store is
        // requested regardless.
        bookmarks.stream().filter(b -> b.getId().equals(id)).findFirst().ifPresent(bookmarks::remove);

        storeProjectInBackground();
    }

    public synchronized void updateBookmark(Bookmark bookmark) {
        requireNonNull(project);
        Optional<BookmarkDo> found = project.getProject().getBookmarks().stream().
                filter(b -> Objects.equals(b.getId(), bookmark.getId())).
                findFirst();
        if (found.isPresent()) {
            project.getProject().getBookmarks().set(project.getProject().getBookmarks().indexOf(found.get()),
                    toBookmarkDo(bookmark));
            storeProjectInBackground();
        } else {
            // As with media items, a missing id is only logged and nothing is stored.
            LOG.error("Cannot update/find bookmark with id = " + bookmark.getId());
        }
    }

    public synchronized List<Subject> getSubjects() {
        requireNonNull(project);
        return unmodifiableList(toSubjects(project.getProject().getSubjects()));
    }

    public synchronized Optional<Subject> getSubject(UUID id) {
        requireNonNull(project);
        // Converts every subject before filtering, so the lookup is linear in the number of
        // subjects.
        return toSubjects(project.getProject().getSubjects()).stream()
                .filter(s -> s.getId().equals(id)).findFirst();
    }

    public synchronized void addSubject(Subject subject) {
        requireNonNull(project);
        project.getProject().getSubjects().add(toSubjectDo(subject));

        storeProjectInBackground();
    }

    public synchronized void removeSubject(UUID id) {
        requireNonNull(project);
        List<SubjectDo> subjects = project.getProject().getSubjects();
        subjects.stream().filter(s -> s.getId().equals(id)).findFirst().ifPresent(subjects::remove);

        storeProjectInBackground();
    }

    public synchronized void updateSubject(Subject subject) {
        requireNonNull(project);
        Optional<SubjectDo> found = project.getProject().getSubjects().stream().
                filter(s -> Objects.equals(s.getId(), subject.getId())).
                findFirst();
        if (found.isPresent()) {
            project.getProject().getSubjects().set(project.getProject().getSubjects().indexOf(found.get()),
                    toSubjectDo(subject));
            storeProjectInBackground();
        } else {
            LOG.error("Cannot update/find subject with id = " + subject.getId());
        }
    }

    public synchronized List<FaceMark> getFaceMarks() {
        requireNonNull(project);
        return unmodifiableList(toFaceMarks(project.getProject().getFaceMarks()));
    }

    public synchronized void addFaceMark(FaceMark faceMark) {
        requireNonNull(project);
        project.getProject().getFaceMarks().add(toFaceMarkDo(faceMark));
        storeProjectInBackground();
    }

    public synchronized void updateFaceMark(FaceMark faceMark) {
        requireNonNull(project);
        Optional<FaceMarkDo> found = project.getProject().getFaceMarks().stream().
                filter(f -> Objects.equals(f.getId(), faceMark.getId())).
                findFirst();
        if (found.isPresent()) {
            // Replaces the entry in place at its found index, as the other update methods do.
            project.getProject().getFaceMarks().set(project.getProject().getFaceMarks().indexOf(found.get()),
                    toFaceMarkDo(faceMark));
            storeProjectInBackground();
        } else {
            LOG.error("Cannot update/find face mark with id = " + faceMark.getId());
        }
    }

    public synchronized List<PatternMark> getPatternMarks() {
        requireNonNull(project);
        return unmodifiableList(toPatternMarks(project.getProject().getPatternMarks()));
    }

    public synchronized void addPatternMark(PatternMark patternMark) {
        requireNonNull(project);
        project.getProject().getPatternMarks().add(toPatternMarkDo(patternMark));
        storeProjectInBackground();
    }

    public synchronized void removeMark(UUID id) {
        requireNonNull(project);

        // The id is looked up in both the face mark and the pattern mark lists, and the first
        // match is removed from each, so one call clears the id from whichever list holds it.
        project.getProject().getFaceMarks().stream().filter(mark -> mark.getId().equals(id))
                .findFirst().ifPresent(mark -> project.getProject().getFaceMarks().remove(mark));

        project.getProject().getPatternMarks().stream().filter(mark -> mark.getId().equals(id))
                .findFirst().ifPresent(mark -> project.getProject().getPatternMarks().remove(mark));

        // Queued even when neither list held the id.
        storeProjectInBackground();
    }

    /**
     * Carries only the location and header fields; the item lists stay in the holder and are read
     * through the item getters.
     */
    private static Project toProject(ProjectDoWithLocation project) {
        return new Project(project.getLocation(), project.getProject().getName(),
                project.getProject().getDescription(), project.getProject().getCreationTime());
    }

}
