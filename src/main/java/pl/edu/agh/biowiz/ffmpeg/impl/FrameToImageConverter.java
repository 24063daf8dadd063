/*
 * Contract for turning a decoded RGB frame into a JavaFX image; RGB_WIDTH is the number of bytes
 * per pixel.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import static org.bytedeco.javacpp.avutil.*;

import java.io.IOException;

import javafx.scene.image.Image;

public interface FrameToImageConverter {
    int RGB_WIDTH = 3;

    Image convert(AVFrame frame, int width, int height) throws IOException;

}
