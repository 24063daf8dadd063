/*
 * Mapper-built rectangle with four int fields. The protected no-argument constructor lets
 * subclasses such as PwDetectedFaceDo be built empty too. Equality needs the exact same class, so
 * a PwDetectedFaceDo never equals an ImageRectangleDo with the same numbers.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Objects;

/**
 * Persisted rectangle on an image; the base of the detected face forms.
 */
public class ImageRectangleDo {

    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * Protected rather than private so that subclass constructors can call it.
     */
    protected ImageRectangleDo() {
        // for object mapping
    }

    public ImageRectangleDo(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageRectangleDo that = (ImageRectangleDo) o;
        return x == that.x &&
                y == that.y &&
                width == that.width &&
                height == that.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, width, height);
    }
}
