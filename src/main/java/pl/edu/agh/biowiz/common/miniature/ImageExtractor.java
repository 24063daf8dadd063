/*
 * Copies a rectangular region of a JavaFX image into a new writable image.
 */
package pl.edu.agh.biowiz.common.miniature;

import javafx.geometry.Bounds;
import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;
import javafx.scene.image.WritableImage;

public final class ImageExtractor {

    private ImageExtractor() {}

    public static Image extractImagePart(Image source, Bounds extractBounds) {
        final PixelReader reader = source.getPixelReader();
        // Each bound is truncated to int. For example, minX 10.7 with width 20.9 copies 20 columns
        // starting at column 10.
        return new WritableImage(reader, (int)extractBounds.getMinX(), (int)extractBounds.getMinY(), (int)extractBounds.getWidth(), (int)extractBounds.getHeight());
    }
}
