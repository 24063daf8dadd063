/*
 * Image rectangle for a detected figure, adding nothing to ImageRectangle.
 */
package pl.edu.agh.biowiz.model.mark;

public class DetectedFigure extends ImageRectangle {
    public DetectedFigure(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
