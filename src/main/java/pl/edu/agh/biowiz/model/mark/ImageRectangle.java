/*
 * Immutable whole-pixel rectangle whose x and y are used as its top-left corner. Because hashCode
 * uses the same four ints as equals, equal rectangles hash alike and can be used as set or map
 * keys.
 */
package pl.edu.agh.biowiz.model.mark;

import java.util.Objects;

/**
 * Rectangle on an image in whole pixels; equality compares the four values.
 */
public class ImageRectangle {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public ImageRectangle(int x, int y, int width, int height) {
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
        // The getClass test means a subclass instance never equals a plain ImageRectangle with the
        // same numbers.
        if (o == null || getClass() != o.getClass()) return false;
        ImageRectangle that = (ImageRectangle) o;
        return x == that.x && y == that.y && width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, width, height);
    }
}
