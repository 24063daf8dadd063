/*
 * Tests FfmpegPlayer and its helpers against small sample videos from the test resources. It
 * covers status changes, seeking and stepping, memory over repeated seeks, a failed open, frame
 * waiting in BufferConsumer, canBePlayed and VideoFirstFrameImageFetcher. Each test is skipped
 * through assumeTrue when the ffmpeg natives fail to load, and the JavaFX platform is started
 * before any player makes frames. The memory and open-file checks read /proc/self, so they depend
 * on Linux.
 */
package pl.edu.agh.biowiz.ffmpeg;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import javafx.scene.image.Image;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.edu.agh.biowiz.common.FxPlatform;
import pl.edu.agh.biowiz.ffmpeg.exception.VideoNotFoundUncheckedException;
import pl.edu.agh.biowiz.ffmpeg.impl.BufferConsumer;
import pl.edu.agh.biowiz.ffmpeg.player.FfmpegLoader;

class FfmpegPlayerTest {

    @TempDir
    Path dir;

    private String video;

    @BeforeEach
    void loadFfmpeg() throws Exception {
        boolean loaded;
        try {
            FfmpegLoader.load();
            loaded = true;
        } catch (Throwable e) {
            // an UnsatisfiedLinkError, which Try would rethrow as fatal
            loaded = false;
        }
        assumeTrue(loaded, "the ffmpeg natives of javacpp-presets 4.1-1.4.4 exist for linux-x86_64 only");
        FxPlatform.start();
        // The resource is turned into a file path through its URI, which works only while the
        // resources lie on the file system.
        video = Paths.get(FfmpegPlayerTest.class.getResource("/video.mp4").toURI()).toString();
    }

    @Test
    void playsPausesSeeksAndSteps() throws InterruptedException {
        List<Image> frames = new ArrayList<>();
        List<FfmpegPlayer.Status> statuses = new ArrayList<>();
        FfmpegPlayer player = new FfmpegPlayer(frames::add);
        FfmpegPlayerInfo info = player.openVideo(video);
        // The sample is 2000 ms long and 64x48; every time below is in the same milliseconds.
        assertEquals(2000, info.getTotalDuration());
        assertEquals(64, info.getOriginalVideoWidth());
        assertEquals(48, info.getOriginalVideoHeight());
        assertEquals(FfmpegPlayer.Status.READY, info.getStatus());
        // The listener is added after openVideo, so READY is not recorded and only later changes
        // are.
        info.statusProperty().addListener((observable, old, status) -> statuses.add(status));

        player.play();
        // Half a second of playback must deliver at least one frame and move the current time past
        // 0.
        Thread.sleep(500);
        player.pause();
        // Exactly two changes must be seen, PLAYING then PAUSED, with nothing in between.
        assertEquals(List.of(FfmpegPlayer.Status.PLAYING, FfmpegPlayer.Status.PAUSED), statuses);
        assertFalse(frames.isEmpty());
        assertTrue(info.getCurrentTime() > 0);
        // snapshot must return the very image last passed to the consumer, compared by identity.
        assertSame(frames.get(frames.size() - 1), player.snapshot());

        // forward and back move 100 ms, and forward(1) and back(1) move 1000 ms. Traced from 500
        // that gives 600, 500, 1500 and 500 again, and none of the steps leaves the paused state.
        player.seek(500);
        assertEquals(500, info.getCurrentTime());
        player.forward();
        assertEquals(600, info.getCurrentTime());
        player.back();
        assertEquals(500, info.getCurrentTime());
        player.forward(1);
        assertEquals(1500, info.getCurrentTime());
        player.back(1);
        assertEquals(500, info.getCurrentTime());
        assertEquals(FfmpegPlayer.Status.PAUSED, info.getStatus());
        assertSame(frames.get(frames.size() - 1), player.snapshot());

        // While the player is playing, a second openVideo returns null and the first video stays
        // in use. pause still works, and the status object from the first open reports PAUSED.
        player.play();
        assertNull(player.openVideo(video));
        player.pause();
        assertEquals(FfmpegPlayer.Status.PAUSED, info.getStatus());
        player.release();
    }

    @Test
    void seekingInAVideoWithSoundKeepsMemoryFlat() throws Exception {
        // Seeks to 17 s sixty times in a video with sound. The resident size taken at the 21st
        // seek must grow by less than 8000 kB by the end, which shows that packets skipped on the
        // way to the target are released. The baseline is taken after the first rounds so that
        // early allocations fall outside the comparison.
        FfmpegPlayer player = new FfmpegPlayer(image -> { });
        FfmpegPlayerInfo info = player.openVideo(
                Paths.get(FfmpegPlayerTest.class.getResource("/video-with-sound.mp4").toURI()).toString());
        long residentKb = 0;
        for (int i = 0; i < 60; i++) {
            if (i == 20) {
                residentKb = residentKb();
            }
            // Decodes from the keyframe at 0, past the sound packets and the frames before 17 s.
            player.seek(17000);
        }
        assertEquals(17000, info.getCurrentTime());
        assertTrue(residentKb() < residentKb + 8000, "the skipped packets are released");
        player.release();
    }

    @Test
    void aFailedOpenLeavesThePlayerStopped() {
        // Opening a missing file throws VideoNotFoundUncheckedException. After that, play does not
        // throw, and the same player can still open a real video and report READY.
        FfmpegPlayer player = new FfmpegPlayer(image -> { });
        assertThrows(VideoNotFoundUncheckedException.class,
                () -> player.openVideo(dir.resolve("missing.mp4").toString()));
        assertDoesNotThrow(player::play);
        assertEquals(FfmpegPlayer.Status.READY, player.openVideo(video).getStatus());
        player.release();
    }

    @Test
    void aFrameIsNotAwaitedForeverPastTheEnd() {
        // A consumer over an empty queue must return from nextFrame within 10 seconds instead of
        // blocking. Its time stays 0 because no frame was taken.
        BufferConsumer consumer = new BufferConsumer(new ConcurrentLinkedQueue<>(), image -> { });
        assertTimeoutPreemptively(Duration.ofSeconds(10), consumer::nextFrame);
        assertEquals(0, consumer.getTime());
    }

    @Test
    void tellsWhetherAFileCanBePlayed() throws Exception {
        // Twenty checks must leave fewer than 10 more descriptors open, so each check closes the
        // file it opened. A missing file gives false rather than throwing.
        long openFiles = openFiles();
        for (int i = 0; i < 20; i++) {
            assertTrue(FfmpegPlayer.canBePlayed(video));
        }
        assertTrue(openFiles() < openFiles + 10, "each check closes the video again");
        assertFalse(FfmpegPlayer.canBePlayed(dir.resolve("missing.mp4").toString()));
    }

    /**
     * Counts the entries of /proc/self/fd, the descriptors this process has open; the listing
     * itself is closed by try-with-resources.
     */
    private static long openFiles() throws Exception {
        try (var files = Files.list(Paths.get("/proc/self/fd"))) {
            return files.count();
        }
    }

    /**
     * Takes the VmRSS line from /proc/self/status and keeps only its digits, so "VmRSS:  123456
     * kB" gives 123456.
     */
    private static long residentKb() throws Exception {
        return Files.readAllLines(Paths.get("/proc/self/status")).stream()
                .filter(line -> line.startsWith("VmRSS:"))
                .mapToLong(line -> Long.parseLong(line.replaceAll("\\D", "")))
                .findFirst().getAsLong();
    }

    @Test
    void fetchesTheFirstFrame() throws Exception {
        // The first frame keeps the video's own 64x48 size. A .mp4 file that holds only text gives
        // an empty Optional instead of throwing.
        Image first = VideoFirstFrameImageFetcher.fetch(video).get();
        assertEquals(64, first.getWidth());
        assertEquals(48, first.getHeight());

        Path text = Files.writeString(dir.resolve("text.mp4"), "no video");
        assertFalse(VideoFirstFrameImageFetcher.fetch(text.toString()).isPresent());
    }
}
