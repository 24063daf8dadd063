/*
 * Read-only view of an opened video for its users. It holds fixed facts taken from VideoData plus
 * the time and status properties the player shares, so listeners see each change the player makes.
 */
package pl.edu.agh.biowiz.ffmpeg;

import javafx.beans.property.ReadOnlyLongProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;

import pl.edu.agh.biowiz.ffmpeg.FfmpegPlayer.Status;
import pl.edu.agh.biowiz.ffmpeg.impl.VideoData;

public class FfmpegPlayerInfo {

    private final VideoData videoData;
    private final ReadOnlyLongProperty timeProperty;
    /**
     * Holds the player's writable wrapper but exposes only its read-only property, so holders can
     * observe the status and cannot set it.
     */
    private final ReadOnlyObjectWrapper<Status> statusProperty;

    public FfmpegPlayerInfo(VideoData videoData, ReadOnlyLongProperty timeProperty, ReadOnlyObjectWrapper<Status> statusProperty) {
        this.videoData = videoData;
        this.timeProperty = timeProperty;
        this.statusProperty = statusProperty;
    }

    public long getTotalDuration() {
        return videoData.getDuration();
    }

    public long getCurrentTime() {
        // Reads the shared property directly, so the value is the time the consumer last reported.
        return timeProperty().get();
    }

    public Status getStatus() {
        return statusProperty().get();
    }

    public long getOriginalVideoWidth() {
        return videoData.getWidth();
    }

    public long getOriginalVideoHeight() {
        return videoData.getHeight();
    }

    public ReadOnlyLongProperty timeProperty() {
        return timeProperty;
    }

    public ReadOnlyObjectProperty<Status> statusProperty() {
        return statusProperty.getReadOnlyProperty();
    }
}
