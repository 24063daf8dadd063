/*
 * Abstract base for face regions located in an image as rectangles.
 */
package pl.edu.agh.biowiz.model.mark;

public abstract class DetectedFace extends ImageRectangle {
    public DetectedFace(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
