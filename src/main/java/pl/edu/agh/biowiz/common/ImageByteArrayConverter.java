/*
 * Converts between JavaFX images and encoded byte arrays by way of AWT BufferedImage and ImageIO.
 * When decoding or encoding fails, it logs the exception and returns null instead of throwing.
 * Encoding always writes PNG, so byteArrayToImage can read back what imageToByteArray produces.
 */
package pl.edu.agh.biowiz.common;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;

import javaslang.control.Try;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ImageByteArrayConverter {

    private static final String FORMAT_PNG = "png";
    private static final Logger LOG = LoggerFactory.getLogger(ImageByteArrayConverter.class);

    private ImageByteArrayConverter() {
        //Hides constructor
    }

    /**
     * The input format is whatever ImageIO recognises in the bytes. Any exception while reading or
     * converting turns into a null result, so callers must check for null.
     */
    public static Image byteArrayToImage(byte[] array) {
        final ByteArrayInputStream bais = new ByteArrayInputStream(array);
        final Try<WritableImage> createImage = Try.of(() -> SwingFXUtils.toFXImage(ImageIO.read(bais), null));

        if (createImage.isSuccess())
            return createImage.get();

        LOG.error("Unable to create image", createImage.getCause());
        return null;
    }

    public static byte[] imageToByteArray(Image image) {
        final BufferedImage bImage = SwingFXUtils.fromFXImage(image, null);

        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final Try<Boolean> createStream = Try.of(() -> ImageIO.write(bImage, FORMAT_PNG, os));

        if (createStream.isSuccess()) {
            // Once ImageIO.write has returned, the in-memory stream holds the complete PNG
            // encoding, so its buffer is the whole result.
            return os.toByteArray();
        }

        LOG.error("Unable to create byte stream", createStream.getCause());
        return null;
    }
}
