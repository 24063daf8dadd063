/*
 * Converts RGB frames to JavaFX images the way the basic converter does, but reuses memory: one
 * byte array sized to the current frame, and a ring of QUEUE_MAX_SIZE + 2 = 12 writable images
 * handed out in turn. An image returned here is overwritten by the twelfth conversion after it, so
 * the producer's queue bound keeps the images still waiting to be shown distinct. A change of
 * frame size reallocates the array and swaps the current ring slot for an image of the new size.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import static org.bytedeco.javacpp.avutil.*;

import java.io.IOException;

import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;

import org.bytedeco.javacpp.BytePointer;

//package-private; used by VideoFrameIterator by default
final class CachedFrameToImageConverter implements FrameToImageConverter {
    private static final int OVERRIDE_INSURANCE = 2;
    private final FixedSizeReusableCache<WritableImage> fixedSizeReusableCache =
            new FixedSizeReusableCache<>(() -> new WritableImage(1,1), BufferProducer.QUEUE_MAX_SIZE + OVERRIDE_INSURANCE);
    private byte[] fullBytes = new byte[10];
    private WritableImage image;

    @Override
    public Image convert(AVFrame frame, int width, int height) throws IOException {

        updateBytesStorageIfDimensionChanged(width, height);

        fillBytes(frame);

        // Ring slots start as 1×1 placeholders, so each slot is replaced on its first use.
        image = fixedSizeReusableCache.getNext();

        replaceImageIfDimensionChanged(width, height);

        writeDataToImage(width, height);

        return image;
    }

    private void updateBytesStorageIfDimensionChanged(int width, int height) {
        // Example: 640×480 gives 640 × 3 × 480 = 921,600 bytes.
        int frameSize = width * RGB_WIDTH * height;
        if (fullBytes.length != frameSize) {
            fullBytes = new byte[frameSize];
        }
    }

    private void fillBytes(AVFrame frame) {
        BytePointer data = frame.data(0);
        data.position(0).get(fullBytes);
    }

    private void writeDataToImage(int width, int height) {
        PixelWriter pixelWriter = image.getPixelWriter();

        pixelWriter.setPixels(0, 0, width, height, PixelFormat.getByteRgbInstance(), fullBytes, 0, RGB_WIDTH * width);
    }

    private void replaceImageIfDimensionChanged(int width, int height) {
        if (image.getHeight() != height || image.getWidth() != width) {
            WritableImage replacement = new WritableImage(width, height);
            fixedSizeReusableCache.replace(image, replacement);
            image = replacement;
        }
    }

}
