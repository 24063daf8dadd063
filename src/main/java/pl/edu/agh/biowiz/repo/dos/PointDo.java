/*
 * Persisted point with two int coordinates that compares by x and y for the exact class.
 * ImagePolygonDo's list equality compares its points through this equals.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Objects;

/**
 * Persisted point of a polygon.
 */
public class PointDo {

    private int x;
    private int y;

    private PointDo() {
        // for object mapping
    }

    public PointDo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PointDo that = (PointDo) o;
        return x == that.x &&
                y == that.y;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }
}
