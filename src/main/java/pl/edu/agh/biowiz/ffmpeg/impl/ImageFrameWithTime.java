/*
 * Immutable pairing of a frame's image with its stream time in milliseconds; toString prints only
 * the time.
 */
package pl.edu.agh.biowiz.ffmpeg.impl;

import javafx.scene.image.Image;

public class ImageFrameWithTime {
    private final long time;
    private final Image data;

    ImageFrameWithTime(Image data, long time) {
        this.data = data;
        this.time = time;
    }

    public Image getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "{time=" + time + '}';
    }
}
