/*
 * Concrete face rectangle with nothing beyond ImageRectangle's position and size.
 */
package pl.edu.agh.biowiz.model.detected;

public class PwDetectedFace extends DetectedFace {

    public PwDetectedFace(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
