/*
 * Abstract face rectangle that adds nothing and passes its position and size to ImageRectangle.
 */
package pl.edu.agh.biowiz.model.detected;

import pl.edu.agh.biowiz.model.mark.ImageRectangle;

public abstract class DetectedFace extends ImageRectangle {

    public DetectedFace(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
