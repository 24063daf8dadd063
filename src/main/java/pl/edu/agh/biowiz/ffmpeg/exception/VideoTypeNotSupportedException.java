/*
 * Unchecked exception that wraps the cause of a video being rejected as unsupported.
 */
package pl.edu.agh.biowiz.ffmpeg.exception;

public class VideoTypeNotSupportedException extends RuntimeException {

    public VideoTypeNotSupportedException(Exception e) {
        super(e);
    }
}
