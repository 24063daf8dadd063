package pl.edu.agh.biowiz.ffmpeg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.Image;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.edu.agh.biowiz.common.FxPlatform;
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
        video = Paths.get(FfmpegPlayerTest.class.getResource("/video.mp4").toURI()).toString();
    }

    @Test
    void playsPausesSeeksAndSteps() throws InterruptedException {
        List<Image> frames = new ArrayList<>();
        List<FfmpegPlayer.Status> statuses = new ArrayList<>();
        FfmpegPlayer player = new FfmpegPlayer(frames::add);
        FfmpegPlayerInfo info = player.openVideo(video);
        assertEquals(2000, info.getTotalDuration());
        assertEquals(64, info.getOriginalVideoWidth());
        assertEquals(48, info.getOriginalVideoHeight());
        assertEquals(FfmpegPlayer.Status.READY, info.getStatus());
        info.statusProperty().addListener((observable, old, status) -> statuses.add(status));

        player.play();
        Thread.sleep(500);
        player.pause();
        assertEquals(List.of(FfmpegPlayer.Status.PLAYING, FfmpegPlayer.Status.PAUSED), statuses);
        assertFalse(frames.isEmpty());
        assertTrue(info.getCurrentTime() > 0);
        assertSame(frames.get(frames.size() - 1), player.snapshot());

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

        assertNull(player.openVideo(video));
        player.release();
    }

    @Test
    void tellsWhetherAFileCanBePlayed() {
        assertTrue(FfmpegPlayer.canBePlayed(video));
        assertFalse(FfmpegPlayer.canBePlayed(dir.resolve("missing.mp4").toString()));
    }

    @Test
    void fetchesTheFirstFrame() throws Exception {
        Image first = VideoFirstFrameImageFetcher.fetch(video).get();
        assertEquals(64, first.getWidth());
        assertEquals(48, first.getHeight());

        Path text = Files.writeString(dir.resolve("text.mp4"), "no video");
        assertFalse(VideoFirstFrameImageFetcher.fetch(text.toString()).isPresent());
    }
}
