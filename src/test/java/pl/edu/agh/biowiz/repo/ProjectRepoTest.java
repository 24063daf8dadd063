/*
 * Exercises the repositories against real project files. Each test builds a Spring context from
 * RepoConfig and DelayedActionExecutor, creates project.json in a temporary directory, edits it
 * through the beans and closes the context. A fresh context then opens the same file and checks
 * what was written. Two tests show the two ways pending edits reach disk: waiting for the
 * background store, or closing the project. Mark images go through ImageStorageService, which
 * needs the JavaFX platform running.
 */
package pl.edu.agh.biowiz.repo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javafx.scene.image.Image;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import pl.edu.agh.biowiz.common.DelayedActionExecutor;
import pl.edu.agh.biowiz.common.FxPlatform;
import pl.edu.agh.biowiz.model.Project;
import pl.edu.agh.biowiz.model.Subject;
import pl.edu.agh.biowiz.model.attribute.Gender;
import pl.edu.agh.biowiz.model.attribute.ValueRange;
import pl.edu.agh.biowiz.model.facedata.NaskFaceData;
import pl.edu.agh.biowiz.model.facedata.PwFaceData;
import pl.edu.agh.biowiz.model.mark.FaceMark;
import pl.edu.agh.biowiz.model.mark.ImagePolygon;
import pl.edu.agh.biowiz.model.mark.ImageRectangle;
import pl.edu.agh.biowiz.model.mark.PatternMark;
import pl.edu.agh.biowiz.model.mark.Point;
import pl.edu.agh.biowiz.model.mark.PwDetectedFace;
import pl.edu.agh.biowiz.model.media.Bookmark;
import pl.edu.agh.biowiz.model.media.ImageMediaItem;
import pl.edu.agh.biowiz.model.media.MediaItem;
import pl.edu.agh.biowiz.model.media.VideoMediaItem;
import pl.edu.agh.biowiz.model.profile.PwFaceDescriptor;
import pl.edu.agh.biowiz.repo.config.RepoConfig;
import pl.edu.agh.biowiz.repo.holder.ProjectHolder;
import pl.edu.agh.biowiz.repo.image.ImageStorageService;

class ProjectRepoTest {

    /**
     * JUnit creates a new temporary directory for each test, so project files from one test never
     * appear in another.
     */
    @TempDir
    Path dir;

    /**
     * Each phase of a test builds its own context, so a reopen gets new beans rather than the ones
     * that made the edits.
     */
    private static AnnotationConfigApplicationContext context() {
        return new AnnotationConfigApplicationContext(RepoConfig.class, DelayedActionExecutor.class);
    }

    private String newProject(AnnotationConfigApplicationContext context) {
        String location = dir.resolve("project.json").toString();
        // The creation time is fixed at 1000 ms so the reopened project can be compared with
        // equals.
        context.getBean(ProjectHolder.class).newProject(new Project(location, "name", "description", new Date(1000)));
        return location;
    }

    @Test
    void projectIsWrittenOpenedAndUpdated() {
        String location;
        try (AnnotationConfigApplicationContext context = context()) {
            location = newProject(context);
        }
        // The file exists once the creating context has closed, with no other call made on it.
        assertTrue(Files.exists(Path.of(location)));

        try (AnnotationConfigApplicationContext context = context()) {
            ProjectHolder holder = context.getBean(ProjectHolder.class);
            // openProject returns an Optional; get() fails the test if the file written above
            // cannot be read back.
            Project opened = holder.openProject(location).get();
            assertEquals("name", opened.getName());
            assertEquals("description", opened.getDescription());
            assertEquals(new Date(1000), opened.getCreationTime());

            // The update replaces the name, description and creation time; these are checked only
            // after a later reopen.
            holder.updateProject(new Project(location, "other", "changed", new Date(2000)));
            // Opening a missing file gives an empty Optional. The third context still reads the
            // update, so this failed open does not discard it.
            assertFalse(holder.openProject(dir.resolve("missing.json").toString()).isPresent());
        }
        try (AnnotationConfigApplicationContext context = context()) {
            Project updated = context.getBean(ProjectHolder.class).openProject(location).get();
            assertEquals("other", updated.getName());
            assertEquals("changed", updated.getDescription());
            assertEquals(new Date(2000), updated.getCreationTime());
        }
    }

    /**
     * Each repository gets an add, an update of the same id and the removal of an extra item named
     * gone; the reopened file must hold just the updated survivors.
     */
    @Test
    void itemsAreAddedUpdatedRemovedAndStoredInBackground() throws InterruptedException {
        UUID image = UUID.randomUUID();
        UUID video = UUID.randomUUID();
        Subject subject = new Subject(UUID.randomUUID(), "Anna", "", Gender.FEMALE, new ValueRange("20", "30"), new ValueRange("", ""));
        UUID bookmark = UUID.randomUUID();
        UUID faceMark = UUID.randomUUID();
        UUID patternMark = UUID.randomUUID();
        // The face data carries both a detected face and a descriptor, which the FaceMark
        // constructor accepts, unlike a descriptor alone.
        PwFaceData faceData = new PwFaceData(Optional.of(new PwDetectedFace(1, 2, 30, 40)),
                Optional.of(new PwFaceDescriptor(new float[]{0.5f, 0.25f}, 0.75f)));
        String location;
        try (AnnotationConfigApplicationContext context = context()) {
            location = newProject(context);
            MediaRepo mediaRepo = context.getBean(MediaRepo.class);
            SubjectRepo subjectRepo = context.getBean(SubjectRepo.class);
            BookmarkRepo bookmarkRepo = context.getBean(BookmarkRepo.class);
            MarkRepo markRepo = context.getBean(MarkRepo.class);

            mediaRepo.add(new VideoMediaItem(video, "video", "/b/video.mp4", "/b", "h2", "", 2000, null, 0));
            mediaRepo.add(new ImageMediaItem(image, "image", "/a/image.png", "/a", "h1", "", new byte[]{1, 2}));
            mediaRepo.add(new ImageMediaItem(UUID.randomUUID(), "gone", "/c/gone.png", "/c", "h3", "", null));
            // Only the description and the last number change; after reopening they read back as
            // the description and the video position.
            mediaRepo.update(new VideoMediaItem(video, "video", "/b/video.mp4", "/b", "h2", "seen", 2000, null, 500));
            // Relies on getAll listing the item named gone at index 2.
            mediaRepo.remove(mediaRepo.getAll().get(2).getId());

            subjectRepo.add(subject);
            subjectRepo.add(Subject.emptyWithName("gone"));
            subjectRepo.update(new Subject(subject.getId(), "Anna K", "", Gender.FEMALE, new ValueRange("20", "30"), new ValueRange("", "")));
            // Index 1 is expected to be the subject named gone, which was added second.
            subjectRepo.remove(subjectRepo.getAll().get(1).getId());

            bookmarkRepo.add(new Bookmark(bookmark, video, 100, 0, "start", null));
            bookmarkRepo.add(new Bookmark(UUID.randomUUID(), video, 200, 0, "gone", null));
            bookmarkRepo.update(new Bookmark(bookmark, video, 100, 0, "begin", new byte[]{3}));
            // Index 1 is expected to be the bookmark at 200 named gone.
            bookmarkRepo.remove(bookmarkRepo.getAllBookmarks().get(1).getId());

            // The face mark starts with empty face data and a false flag. The update swaps in the
            // full data and true, which the reopened mark must show.
            markRepo.add(new FaceMark(faceMark, image, subject.getId(), new ImageRectangle(0, 0, 40, 50), PwFaceData.empty(),
                    NaskFaceData.empty(), "", null, false, 1));
            markRepo.update(new FaceMark(faceMark, image, subject.getId(), new ImageRectangle(0, 0, 40, 50), faceData,
                    NaskFaceData.empty(), "face", null, true, 1));
            markRepo.add(new PatternMark(patternMark, image, subject.getId(),
                    new ImagePolygon(Arrays.asList(new Point(1, 1), new Point(9, 1), new Point(5, 8))), "pattern", 0L, 2));
            // A one-point polygon is enough for the extra mark that is removed straight after.
            markRepo.add(new PatternMark(UUID.randomUUID(), image, subject.getId(),
                    new ImagePolygon(Arrays.asList(new Point(0, 0))), "gone", null, 3));
            // Index 1 among the pattern marks is expected to be the one named gone.
            markRepo.remove(markRepo.getAllPatternMarks().get(1).getId());
        }

        // The edits reach the file only through the delayed background store.
        Thread.sleep(1500);
        // The reopen must succeed before the repositories in the new context can read the stored
        // items.
        try (AnnotationConfigApplicationContext context = context()) {
            assertTrue(context.getBean(ProjectHolder.class).openProject(location).isPresent());

            List<MediaItem> items = context.getBean(MediaRepo.class).getAll();
            assertEquals(2, items.size());
            // The image is expected first and the video second, although the video was added
            // first; the removed third item is absent.
            assertTrue(items.get(0) instanceof ImageMediaItem);
            assertEquals(image, items.get(0).getId());
            // The miniature bytes given to the image item come back unchanged, wrapped in an
            // Optional.
            assertArrayEquals(new byte[]{1, 2}, items.get(0).getMiniature().get());
            // The cast relies on the video being at index 1.
            VideoMediaItem storedVideo = (VideoMediaItem) items.get(1);
            assertEquals("seen", storedVideo.getDescription());
            assertEquals(500, storedVideo.getVideoPosition());
            assertEquals(2000, storedVideo.getDuration());

            List<Subject> subjects = context.getBean(SubjectRepo.class).getAll();
            assertEquals(1, subjects.size());
            assertEquals("Anna K", subjects.get(0).getName());
            assertEquals(Gender.FEMALE, subjects.get(0).getGender());
            // Only the upper age bound is compared: the string 30 from the updated subject.
            assertEquals("30", subjects.get(0).getAge().getTo());

            List<Bookmark> bookmarks = context.getBean(BookmarkRepo.class).getAllBookmarks();
            assertEquals(1, bookmarks.size());
            assertEquals("begin", bookmarks.get(0).getDescription());
            assertEquals(video, bookmarks.get(0).getVideoId());

            MarkRepo markRepo = context.getBean(MarkRepo.class);
            // The single face mark left is checked field by field against the update, including
            // the detected face and the descriptor.
            FaceMark storedFace = markRepo.getAllFaceMarks().get(0);
            assertEquals(faceMark, storedFace.getId());
            assertEquals(new ImageRectangle(0, 0, 40, 50), storedFace.getOriginalRectangle());
            assertEquals(faceData.getDetectedFace(), storedFace.getPwFaceData().getDetectedFace());
            assertEquals(faceData.getDescriptor(), storedFace.getPwFaceData().getDescriptor());
            assertTrue(storedFace.isInitializationCompleted());
            List<PatternMark> patterns = markRepo.getAllPatternMarks();
            assertEquals(1, patterns.size());
            // Polygon points flatten to x, y pairs as doubles, so (1,1), (9,1), (5,8) become 1, 1,
            // 9, 1, 5, 8.
            assertEquals(Arrays.asList(1.0, 1.0, 9.0, 1.0, 5.0, 8.0), patterns.get(0).getImagePolygon().getPointsAsDoubleList());

            // Marks loaded from the file can be removed just like ones added in this context.
            markRepo.remove(faceMark);
            assertTrue(markRepo.getAllFaceMarks().isEmpty());
        }
    }

    /**
     * There is no wait here, so the pending edits must reach the file through closeProject or the
     * context shutdown before the next context opens it.
     */
    @Test
    void editsMadeBeforeACloseAreStoredWithAnUnsetFlag() {
        UUID image = UUID.randomUUID();
        String location;
        try (AnnotationConfigApplicationContext context = context()) {
            location = newProject(context);
            context.getBean(MediaRepo.class).add(new ImageMediaItem(image, "image", "/a/image.png", "/a", "h1", "", null));
            MarkRepo markRepo = context.getBean(MarkRepo.class);
            markRepo.add(new FaceMark(UUID.randomUUID(), image, UUID.randomUUID(), new ImageRectangle(0, 0, 4, 5),
                    PwFaceData.empty(), NaskFaceData.empty(), "", null, null, 1));
            // A null flag is a third state beside true and false, and it must stay null rather
            // than become false.
            assertNull(markRepo.getAllFaceMarks().get(0).isInitializationCompleted());
            context.getBean(ProjectHolder.class).closeProject();
        }
        try (AnnotationConfigApplicationContext context = context()) {
            assertTrue(context.getBean(ProjectHolder.class).openProject(location).isPresent());
            assertEquals(image, context.getBean(MediaRepo.class).getAll().get(0).getId());
            // Both the media item and the null flag survive the close and reopen.
            assertNull(context.getBean(MarkRepo.class).getAllFaceMarks().get(0).isInitializationCompleted());
        }
    }

    @Test
    void markImageIsStoredReadAndRemoved() {
        // Started first because read returns a JavaFX Image.
        FxPlatform.start();
        try (AnnotationConfigApplicationContext context = context()) {
            newProject(context);
            ImageStorageService storage = context.getBean(ImageStorageService.class);
            UUID mark = UUID.randomUUID();

            // A blank 30 by 20 premultiplied ARGB image; store reports success with true.
            assertTrue(storage.store(mark, new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB_PRE)));
            Image read = storage.read(mark).get();
            assertEquals(30, read.getWidth());
            assertEquals(20, read.getHeight());
            // remove reports true, after which read finds nothing for the same id.
            assertTrue(storage.remove(mark));
            assertFalse(storage.read(mark).isPresent());
        }
    }
}
