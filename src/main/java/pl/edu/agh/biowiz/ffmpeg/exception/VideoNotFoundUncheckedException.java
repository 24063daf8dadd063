/*
 * Unchecked exception signalling that a video could not be found, built empty, from a cause or
 * from a message.
 */
package pl.edu.agh.biowiz.ffmpeg.exception;

public class VideoNotFoundUncheckedException extends RuntimeException {

    public VideoNotFoundUncheckedException() {
    }

    public VideoNotFoundUncheckedException(Exception e) {
        super(e);
    }

    public VideoNotFoundUncheckedException(String message) {
        super(message);
    }

}
