/*
 * PW face region: a plain rectangle with no extra data.
 */
package pl.edu.agh.biowiz.model.mark;

public class PwDetectedFace extends DetectedFace {
    public PwDetectedFace(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
