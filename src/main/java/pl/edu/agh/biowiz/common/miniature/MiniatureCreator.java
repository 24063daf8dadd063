/*
 * Produces small square or bounded thumbnails, either from image files or from regions of images
 * already in memory. The file path loads the image once at full size to learn its shape, reloads
 * it scaled down, then cuts out the centred square. createMiniature sends the extracted region
 * through PNG bytes so the Image constructor can rescale it while loading. The InUiThread variants
 * instead crop to a centred square viewport in an ImageView and take a snapshot, which JavaFX only
 * permits on the application thread.
 */
package pl.edu.agh.biowiz.common.miniature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Bounds;
import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.image.WritableImage;

import javax.imageio.ImageIO;

public final class MiniatureCreator {

    private static final String FORMAT_PNG = "png";

    private MiniatureCreator() {
    }

    /**
     * The scaled load asks for a box whose short side is 48 and whose long side keeps the original
     * excess, and preserveRatio fits the image inside it. For example, 200x100 requests 148x48,
     * loads as 96x48, and cutToSquare returns the centre 48x48. When the short side is at least
     * 48, the 48 limit is the one that binds.
     */
    public static Optional<Image> create48MiniatureFrom(File file) {
        final String url = file.toURI().toString();
        final Image img = new Image(url);

        double width = img.getWidth();
        double height = img.getHeight();

        if (width > height) {
            width = width - height + 48;
            height = 48;
        } else {
            height = height - width + 48;
            width = 48;
        }

        return cutToSquare(new Image(
                url,
                width,
                height,
                true,
                true
        ));
    }

    /**
     * Returns empty if the source has no pixel reader, or if extraction or the PNG round trip
     * throws an IOException or IndexOutOfBoundsException. The result keeps the region's aspect
     * ratio and is not cropped to a square: a 100x50 region with sideLength 48 becomes 48x24.
     */
    public static Optional<Image> createMiniature(Image source, Bounds sourceBounds, int sideLength) {
        Optional<Image> result = Optional.empty();
        if (source.getPixelReader() != null) {
            try (final ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                final Image image = ImageExtractor.extractImagePart(source, sourceBounds);
                ImageIO.write(SwingFXUtils.fromFXImage(image, null), FORMAT_PNG, os);
                final InputStream is = new ByteArrayInputStream(os.toByteArray());
                result = Optional.of(new Image(
                        is,
                        sideLength,
                        sideLength,
                        true,
                        true
                ));
            } catch (IOException | IndexOutOfBoundsException ignored) {}
        }

        return result;
    }

    public static Optional<Image> createMiniatureInUiThread(Image source, Bounds sourceBounds, int sideLength) {
        final Image image = ImageExtractor.extractImagePart(source, sourceBounds);
        return createMiniatureInUiThread(image, sideLength);
    }

    /**
     * Optional.of means a null source throws instead of giving an empty result.
     */
    public static Optional<Image> createMiniatureInUiThread(Image source, int maxSideLength) {
        return Optional.of(source)
                .map(img -> createMiniatureImpl(img, maxSideLength));
    }

    /**
     * The viewport keeps only the centred square, and equal fit width and height scale it to
     * maxSideLength on each side. With smoothing off, scaling uses nearest-neighbour sampling. The
     * snapshot uses default parameters and allocates a new image.
     */
    private static WritableImage createMiniatureImpl(Image source, int maxSideLength) {
        final ImageView imageView = new ImageView(source);
        imageView.setViewport(fetchViewport(source));
        imageView.setFitWidth(maxSideLength);
        imageView.setFitHeight(maxSideLength);
        imageView.setSmooth(false);

        return imageView.snapshot(null, null);
    }

    /**
     * The square's side equals the shorter dimension. An odd difference rounds the offset down, so
     * 97x48 starts at x 24. The result is empty when the image has no pixel reader.
     */
    private static Optional<Image> cutToSquare(Image source) {
        final int sourceWidth = (int)source.getWidth();
        final int sourceHeight = (int)source.getHeight();
        final PixelReader reader = source.getPixelReader();

        Optional<Image> result = Optional.empty();
        if (reader != null) {
            if (sourceWidth > sourceHeight) {
                result = Optional.of(new WritableImage(
                        reader,
                        (sourceWidth - sourceHeight) / 2,
                        0,
                        sourceHeight,
                        sourceHeight
                ));
            } else {
                result = Optional.of(new WritableImage(
                        reader,
                        0,
                        (sourceHeight - sourceWidth) / 2,
                        sourceWidth,
                        sourceWidth
                ));
            }
        }

        return result;
    }

    /**
     * Applies the same centring as cutToSquare but in doubles. For example, 100x60 gives a
     * viewport at x 20, y 0, 60 wide and 60 high.
     */
    private static Rectangle2D fetchViewport(Image source) {
        final double height = source.getHeight();
        final double width = source.getWidth();

        if (height > width) {
            return new Rectangle2D(0, (height - width) / 2, width, width);
        } else {
            return new Rectangle2D((width - height) / 2, 0, height, height);
        }
    }
}
