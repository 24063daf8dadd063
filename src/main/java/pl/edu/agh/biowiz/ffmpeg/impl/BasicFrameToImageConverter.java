/*
 * Copies plane 0 of an RGB frame into a new JavaFX image on every call, reading width × 3 × height
 * bytes as tightly packed rows.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import static org.bytedeco.javacpp.avutil.*;

import java.io.IOException;

import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;

import org.bytedeco.javacpp.BytePointer;

public class BasicFrameToImageConverter implements FrameToImageConverter {

    @Override
    public Image convert(AVFrame frame, int width, int height) throws IOException {
        WritableImage newImage = new WritableImage(width, height);

        int frameSize = width * RGB_WIDTH * height;
        BytePointer data = frame.data(0);
        byte[] fullBytes = new byte[frameSize];
        data.position(0).get(fullBytes);

        PixelWriter pixelWriter = newImage.getPixelWriter();

        // Three bytes per pixel: a 2×2 frame reads 12 bytes, and each row starts 6 bytes after the
        // previous one, which is the scanline stride given here.
        pixelWriter.setPixels(0, 0, width, height, PixelFormat.getByteRgbInstance(), fullBytes, 0, RGB_WIDTH * width);

        return newImage;
    }
}
