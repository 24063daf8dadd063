/*
 * Concrete rectangle for a detected figure element, holding only the coordinates and size given to
 * ImageRectangle.
 */
package pl.edu.agh.biowiz.model.detected;

import pl.edu.agh.biowiz.model.mark.ImageRectangle;

public class DetectedFigureElement extends ImageRectangle {

    public DetectedFigureElement(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

}
