/*
 * Holds a whole project: a name, description and creation time plus five lists of media items,
 * bookmarks, subjects, face marks and pattern marks. The constructor copies each given list into
 * its own LinkedList, while the getters hand out those internal lists, so callers edit the project
 * through them. Equality compares every field, and list contents in order.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class ProjectDo {

    private String name;
    private String description;
    private Date creationTime;
    /**
     * The lists start empty here, so an object built through the private constructor begins with
     * empty lists rather than null.
     */
    private List<MediaItemDo> mediaItems = new LinkedList<>();
    private List<BookmarkDo> bookmarks = new LinkedList<>();
    private List<SubjectDo> subjects = new LinkedList<>();
    private List<FaceMarkDo> faceMarks = new LinkedList<>();
    private List<PatternMarkDo> patternMarks = new LinkedList<>();

    private ProjectDo() {
        // for object mapping
    }

    public ProjectDo(String name, String description, Date creationTime, List<MediaItemDo> mediaItems, List<BookmarkDo> bookmarks, List<SubjectDo> subjects, List<FaceMarkDo> faceMarks, List<PatternMarkDo> patternMarks) {
        this.name = Objects.requireNonNull(name);
        this.description = Objects.requireNonNull(description);
        this.creationTime = Objects.requireNonNull(creationTime);
        // addAll copies the elements, so later changes to the caller's lists do not reach this
        // project; a null list throws NullPointerException before any copying.
        this.mediaItems.addAll(Objects.requireNonNull(mediaItems));
        this.bookmarks.addAll(Objects.requireNonNull(bookmarks));
        this.subjects.addAll(Objects.requireNonNull(subjects));
        this.faceMarks.addAll(Objects.requireNonNull(faceMarks));
        this.patternMarks.addAll(Objects.requireNonNull(patternMarks));
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored Date itself, so changing it alters this project's equality and hash.
     */
    public Date getCreationTime() {
        return creationTime;
    }

    public List<MediaItemDo> getMediaItems() {
        return mediaItems;
    }

    public List<BookmarkDo> getBookmarks() {
        return bookmarks;
    }

    public List<SubjectDo> getSubjects() {
        return subjects;
    }

    public List<FaceMarkDo> getFaceMarks() {
        return faceMarks;
    }

    public List<PatternMarkDo> getPatternMarks() {
        return patternMarks;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        ProjectDo that = (ProjectDo) o;
        // List equality depends on order, so the same marks in another order make two projects
        // unequal.
        return Objects.equals(name, that.name) &&
                Objects.equals(description, that.description) &&
                Objects.equals(creationTime, that.creationTime) &&
                Objects.equals(mediaItems, that.mediaItems) &&
                Objects.equals(bookmarks, that.bookmarks) &&
                Objects.equals(subjects, that.subjects) &&
                Objects.equals(faceMarks, that.faceMarks) &&
                Objects.equals(patternMarks, that.patternMarks);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, description, creationTime, mediaItems, bookmarks, subjects, faceMarks, patternMarks);
    }
}
