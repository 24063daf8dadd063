/*
 * Tests the image helpers: MiniatureCreator on files, on regions of a JavaFX image and on the FX
 * thread, ImageByteArrayConverter round trips, and FunctionalUtil.tryUntilSuccess. FxPlatform
 * starts the JavaFX platform once before the tests, since these helpers make and read JavaFX
 * images. Files are written to the JUnit temporary folder.
 */
package pl.edu.agh.biowiz.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Optional;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.geometry.BoundingBox;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.edu.agh.biowiz.common.miniature.MiniatureCreator;

class ImageHelpersTest {

    @TempDir
    File dir;

    @BeforeAll
    static void startFx() {
        FxPlatform.start();
    }

    @Test
    void createsMiniatures() throws Exception {
        File png = new File(dir, "wide.png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", png);

        // A 200x100 source still gives a 48x48 miniature, so both sides are 48 whatever the aspect
        // ratio.
        Image miniature = MiniatureCreator.create48MiniatureFrom(png).get();
        assertEquals(48, miniature.getWidth());
        assertEquals(48, miniature.getHeight());

        Image source = new WritableImage(200, 100);
        // A 100x50 region asked for at 32 comes out 32x16, with the longer side at the requested
        // size and the ratio kept.
        Image region = MiniatureCreator.createMiniature(source, new BoundingBox(10, 10, 100, 50), 32).get();
        assertEquals(32, region.getWidth());
        assertEquals(16, region.getHeight());
        // The box at (150, 80) with height 40 runs past the 100-pixel height (80 + 40 = 120), and
        // the result is empty.
        assertFalse(MiniatureCreator.createMiniature(source, new BoundingBox(150, 80, 40, 40), 24).isPresent());

        // createMiniatureInUiThread is called on the FX thread through Platform.runLater, and the
        // FutureTask lets the test wait for its result. The 120x80 box at 24 gives 24x24, unlike
        // createMiniature's 32x16 above.
        FutureTask<Optional<Image>> onFxThread = new FutureTask<>(
                () -> MiniatureCreator.createMiniatureInUiThread(source, new BoundingBox(0, 0, 120, 80), 24));
        Platform.runLater(onFxThread);
        Image square = onFxThread.get().get();
        assertEquals(24, square.getWidth());
        assertEquals(24, square.getHeight());
    }

    @Test
    void convertsImagesToPngBytesAndBack() {
        // A 30x20 image keeps its size through bytes and back, while three bytes that form no
        // image give null instead of throwing.
        byte[] png = ImageByteArrayConverter.imageToByteArray(new WritableImage(30, 20));
        Image image = ImageByteArrayConverter.byteArrayToImage(png);
        assertEquals(30, image.getWidth());
        assertEquals(20, image.getHeight());
        assertNull(ImageByteArrayConverter.byteArrayToImage(new byte[]{1, 2, 3}));
    }

    @Test
    void triesUntilSuccess() {
        AtomicInteger calls = new AtomicInteger();
        // Calls 1 and 2 throw and call 3 returns, which stays within the limit of 5, so the result
        // holds 3.
        Optional<Integer> result = FunctionalUtil.tryUntilSuccess(() -> {
            if (calls.incrementAndGet() < 3) {
                throw new IllegalStateException("not yet");
            }
            return calls.get();
        }, 5);
        assertEquals(Optional.of(3), result);

        calls.set(0);
        // A call that always throws, with a limit of 2, is made exactly twice and gives an empty
        // result, so the limit counts attempts.
        assertFalse(FunctionalUtil.tryUntilSuccess(() -> {
            calls.incrementAndGet();
            throw new IllegalStateException("never");
        }, 2).isPresent());
        assertEquals(2, calls.get());
    }
}
