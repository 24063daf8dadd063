/*
 * Tests PwFaceAnalysisLib on a drawn 100x60 white image with two black shapes. The shapes are a
 * solid 20x25 block (SOLID) and a 30x30 square (FRAME) with a white 10x10 hole, and faces are
 * expected at exactly their rectangles. Each test gets a freshly drawn image and an initialized
 * library. tearDown frees it only if isProperlyInitialized is true, because the lifetime test
 * frees it itself.
 */
package pl.edu.agh.biowiz.face.lib.pw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.edu.agh.biowiz.model.mark.ImageRectangle;
import pl.edu.agh.biowiz.model.mark.PwDetectedFace;
import pl.edu.agh.biowiz.model.profile.PwFaceDescriptor;

/**
 * Runs against the stand-in of the native library that the build makes from stubs/.
 */
class PwFaceAnalysisLibTest {

    private static final PwDetectedFace SOLID = new PwDetectedFace(10, 10, 20, 25);
    private static final PwDetectedFace FRAME = new PwDetectedFace(50, 15, 30, 30);

    private final PwFaceAnalysisLib lib = new PwFaceAnalysisLib();
    private BufferedImage image;

    @BeforeEach
    void setUp() {
        image = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 100, 60);
        graphics.setColor(Color.BLACK);
        graphics.fillRect(SOLID.getX(), SOLID.getY(), SOLID.getWidth(), SOLID.getHeight());
        graphics.fillRect(FRAME.getX(), FRAME.getY(), FRAME.getWidth(), FRAME.getHeight());
        graphics.setColor(Color.WHITE);
        // The hole at (60, 25) lies inside FRAME, which spans x 50..80 and y 15..45, so FRAME's
        // pixels differ from SOLID's and their descriptors can score below 1.0.
        graphics.fillRect(60, 25, 10, 10);
        graphics.dispose();
        lib.initialize();
    }

    @AfterEach
    void tearDown() {
        if (lib.isProperlyInitialized()) {
            lib.free();
        }
    }

    @Test
    void detectsBothFaces() {
        List<PwDetectedFace> expected = Arrays.asList(SOLID, FRAME);
        assertEquals(expected, lib.detectFaces(image));
        // Both detection methods must give the same two faces in the same order, SOLID first.
        assertEquals(expected, lib.detectFacesPrecisely(image));
    }

    @Test
    void detectsFaceInRectangleOrGivesTheRectangleBack() {
        // A 30x35 box at (5, 5) contains SOLID (10..30 by 10..35) and narrows to SOLID's exact
        // rectangle.
        assertEquals(SOLID, lib.detectFaceInRectangle(image, new ImageRectangle(5, 5, 30, 35)).get());
        // The box at (5, 48) covers only white pixels below both shapes, and the call still
        // returns a face equal to that box rather than an empty Optional.
        assertEquals(new PwDetectedFace(5, 48, 20, 10), lib.detectFaceInRectangle(image, new ImageRectangle(5, 48, 20, 10)).get());
    }

    @Test
    void comparesDescriptors() {
        PwFaceDescriptor solid = lib.createDescriptor(SOLID, image).getDescriptor().get();
        PwFaceDescriptor solidAgain = lib.createDescriptor(SOLID, image).getDescriptor().get();
        PwFaceDescriptor frame = lib.createDescriptor(FRAME, image).getDescriptor().get();
        // Two descriptors made from the same face and image must score exactly 1.0, so descriptor
        // creation gives the same result each time.
        assertEquals(1.0f, lib.compareDescriptors(solid, solidAgain));
        assertTrue(lib.compareDescriptors(solid, frame) < 1.0f);
    }

    @Test
    void refusesCallsOutsideItsLifetime() {
        // A second initialize throws, and after free a detection call throws as well.
        assertThrows(IllegalStateException.class, lib::initialize);
        lib.free();
        assertThrows(IllegalStateException.class, () -> lib.detectFaces(image));

        // A library that was never initialized refuses calls. Pointing biowiz.models at a missing
        // subfolder makes initialize throw IllegalArgumentException. The finally block restores
        // the property so later tests find the models again.
        PwFaceAnalysisLib fresh = new PwFaceAnalysisLib();
        assertThrows(IllegalStateException.class, () -> fresh.detectFaces(image));
        String models = System.getProperty("biowiz.models");
        System.setProperty("biowiz.models", models + "/missing");
        try {
            assertThrows(IllegalArgumentException.class, fresh::initialize);
        } finally {
            System.setProperty("biowiz.models", models);
        }
    }
}
