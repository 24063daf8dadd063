package pl.edu.agh.biowiz.model.mark;

/**
 * A point on an image in whole pixels.
 */
public class Point {
    /**
     * No equals or hashCode, so points compare by identity.
     */
    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
