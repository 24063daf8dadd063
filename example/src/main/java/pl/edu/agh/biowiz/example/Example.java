/*
 * Stores a whole sample project from the command line. It starts the JavaFX toolkit and then
 * builds a Spring context from RepoConfig and DelayedActionExecutor. Next it opens a new project
 * through ProjectHolder and stores one image with a subject and a face mark for each detected
 * face. When a third argument is given, it also stores a video with a bookmark at 0 ms. Every
 * repository is fetched from that one context when it is used, and the project is created before
 * anything is added. Platform.exit in the finally block runs whether storing succeeds or throws.
 */
package pl.edu.agh.biowiz.example;

import com.google.common.hash.Hashing;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javafx.application.Platform;

import javax.imageio.ImageIO;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import pl.edu.agh.biowiz.common.DelayedActionExecutor;
import pl.edu.agh.biowiz.common.ImageByteArrayConverter;
import pl.edu.agh.biowiz.common.miniature.MiniatureCreator;
import pl.edu.agh.biowiz.face.lib.pw.PwFaceAnalysisLib;
import pl.edu.agh.biowiz.ffmpeg.FfmpegPlayer;
import pl.edu.agh.biowiz.ffmpeg.VideoFirstFrameImageFetcher;
import pl.edu.agh.biowiz.ffmpeg.player.FfmpegLoader;
import pl.edu.agh.biowiz.model.Project;
import pl.edu.agh.biowiz.model.Subject;
import pl.edu.agh.biowiz.model.facedata.NaskFaceData;
import pl.edu.agh.biowiz.model.facedata.PwFaceData;
import pl.edu.agh.biowiz.model.mark.FaceMark;
import pl.edu.agh.biowiz.model.mark.PwDetectedFace;
import pl.edu.agh.biowiz.model.media.Bookmark;
import pl.edu.agh.biowiz.model.media.ImageMediaItem;
import pl.edu.agh.biowiz.model.media.VideoMediaItem;
import pl.edu.agh.biowiz.model.profile.PwFaceDescriptor;
import pl.edu.agh.biowiz.repo.BookmarkRepo;
import pl.edu.agh.biowiz.repo.MarkRepo;
import pl.edu.agh.biowiz.repo.MediaRepo;
import pl.edu.agh.biowiz.repo.SubjectRepo;
import pl.edu.agh.biowiz.repo.config.RepoConfig;
import pl.edu.agh.biowiz.repo.holder.ProjectHolder;
import pl.edu.agh.biowiz.repo.image.ImageStorageService;

/**
 * Uses the library as a caller would: makes a project file, adds an image with the faces found
 * on it and, optionally, a video with a bookmark at its start.
 * Arguments: project file, image file, optional video file.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // With fewer than two arguments it prints the usage and exits with status 2 before the
        // toolkit or the context is started.
        if (args.length < 2) {
            System.err.println("Arguments: <project file> <image file> [<video file>]");
            System.exit(2);
        }
        // The empty startup action only brings the toolkit up, because the miniatures below are
        // JavaFX images turned into bytes.
        Platform.startup(() -> { });
        // The context is closed by try-with-resources when the work ends, and these two classes
        // are all the configuration it gets.
        try (AnnotationConfigApplicationContext context =
                     new AnnotationConfigApplicationContext(RepoConfig.class, DelayedActionExecutor.class)) {
            // Taking the absolute path keeps the stored path the same whatever the working
            // directory is.
            File projectFile = new File(args[0]).getAbsoluteFile();
            context.getBean(ProjectHolder.class)
                    .newProject(new Project(projectFile.getPath(), "Example", "Made by the example", new Date()));
            System.out.println("Project: " + projectFile);

            UUID imageId = addImage(context, new File(args[1]).getAbsoluteFile());
            if (args.length > 2) {
                addVideo(context, new File(args[2]).getAbsoluteFile());
            }
            // The counts come from getAll on each repository at this point, after the image and
            // the optional video were added.
            System.out.println("Stored: " + context.getBean(MediaRepo.class).getAll().size() + " media items, "
                    + context.getBean(SubjectRepo.class).getAll().size() + " subjects, "
                    + context.getBean(MarkRepo.class).getAllFaceMarks().size() + " face marks, image " + imageId);
        } finally {
            Platform.exit();
        }
        // The project file is written by the executor's worker, which keeps the JVM alive until then.
    }

    /**
     * Adds the image as a media item with its SHA-256 and a 48-pixel miniature, then runs
     * detection. For each face, in the order detectFaces returns them, it adds a subject, a face
     * mark linking item and subject, and the cropped face stored under the mark's id. It returns
     * the item id for the summary.
     */
    private static UUID addImage(AnnotationConfigApplicationContext context, File file) throws Exception {
        // If no miniature can be made, the field is left null instead of failing the call.
        byte[] miniature = MiniatureCreator.create48MiniatureFrom(file)
                .map(ImageByteArrayConverter::imageToByteArray)
                .orElse(null);
        ImageMediaItem item = new ImageMediaItem(UUID.randomUUID(), file.getName(), file.getPath(), file.getParent(),
                hash(file), "", miniature);
        context.getBean(MediaRepo.class).add(item);
        System.out.println("Image: " + file.getName());

        BufferedImage image = ImageIO.read(file);
        PwFaceAnalysisLib faceLib = new PwFaceAnalysisLib();
        // initialize must come before detection, and the paired free in finally releases the
        // library even if detection or storing throws; the test shows both calls throw
        // IllegalStateException outside that span.
        faceLib.initialize();
        try {
            List<PwDetectedFace> faces = faceLib.detectFaces(image);
            PwFaceDescriptor first = null;
            for (int i = 0; i < faces.size(); i++) {
                PwDetectedFace face = faces.get(i);
                Optional<PwFaceDescriptor> descriptor = faceLib.createDescriptor(face, image).getDescriptor();
                // Names count from 1, so three faces give "Face 1", "Face 2" and "Face 3".
                Subject subject = Subject.emptyWithName("Face " + (i + 1));
                context.getBean(SubjectRepo.class).add(subject);
                FaceMark mark = new FaceMark(UUID.randomUUID(), item.getId(), subject.getId(), face,
                        new PwFaceData(Optional.of(face), descriptor), NaskFaceData.empty(), "", null, true,
                        System.currentTimeMillis());
                context.getBean(MarkRepo.class).add(mark);
                // The crop uses the face rectangle with x, y as its top-left corner, the way
                // getSubimage takes it.
                context.getBean(ImageStorageService.class).store(mark.getId(),
                        image.getSubimage(face.getX(), face.getY(), face.getWidth(), face.getHeight()));
                // first is set from face 1, so face 1 is scored against itself (1.000 for
                // identical descriptors, per the test) and every later face is scored against face
                // 1.
                if (first == null) {
                    first = descriptor.get();
                }
                System.out.printf("Face %d: x=%d y=%d width=%d height=%d, score against face 1: %.3f%n", i + 1,
                        face.getX(), face.getY(), face.getWidth(), face.getHeight(),
                        faceLib.compareDescriptors(first, descriptor.get()));
            }
        } finally {
            faceLib.free();
        }
        return item.getId();
    }

    /**
     * Loads the ffmpeg natives first, then takes the first frame as the miniature. A player is
     * opened only to read the total duration and is released at once. The same miniature bytes go
     * to both the video item and its "Start" bookmark.
     */
    private static void addVideo(AnnotationConfigApplicationContext context, File file) throws Exception {
        FfmpegLoader.load();
        byte[] miniature = VideoFirstFrameImageFetcher.fetch(file.getPath())
                .map(ImageByteArrayConverter::imageToByteArray)
                .orElse(null);
        // The frame consumer drops every frame, because only the duration is wanted here.
        FfmpegPlayer player = new FfmpegPlayer(image -> { });
        long duration = player.openVideo(file.getPath()).getTotalDuration();
        player.release();

        VideoMediaItem item = new VideoMediaItem(UUID.randomUUID(), file.getName(), file.getPath(), file.getParent(),
                hash(file), "", duration, miniature);
        context.getBean(MediaRepo.class).add(item);
        context.getBean(BookmarkRepo.class).add(new Bookmark(UUID.randomUUID(), item.getId(), 0, 0, "Start", miniature));
        System.out.println("Video: " + file.getName() + ", " + duration + " ms, bookmark at 0 ms");
    }

    /**
     * Reads the whole file into memory and returns the SHA-256 as 64 lowercase hex characters.
     */
    private static String hash(File file) throws Exception {
        return Hashing.sha256().hashBytes(Files.readAllBytes(file.toPath())).toString();
    }
}
