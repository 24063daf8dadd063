/*
 * BoundsUtil converts marked image shapes into JavaFX bounds. A rectangle maps directly to its
 * box. A polygon gets the smallest box around its points, widened by a five-pixel margin on each
 * side and clipped to the image, e.g. x 10..50 and y 20..40 in an image with max x 52 gives x
 * 5..52 and y 15..45.
 */
package pl.edu.agh.biowiz.model.util;

import java.util.List;

import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;

import pl.edu.agh.biowiz.model.mark.ImagePolygon;
import pl.edu.agh.biowiz.model.mark.ImageRectangle;
import pl.edu.agh.biowiz.model.mark.Point;

public final class BoundsUtil {

    private static final int MARGIN = 5;

    private BoundsUtil() {
    }

    /**
     * Uses the rectangle as stored, with no margin or clipping.
     */
    public static Bounds imageRectangleBounds(ImageRectangle imageRectangle) {
        return new BoundingBox(imageRectangle.getX(), imageRectangle.getY(), imageRectangle.getWidth(), imageRectangle.getHeight());
    }

    /**
     * Each get() throws NoSuchElementException if the polygon has no points, so at least one point
     * is required.
     */
    public static Bounds imagePolygonBounds(ImagePolygon imagePolygon, int imageMaxX, int imageMaxY) {
        List<Point> points = imagePolygon.getPoints();
        int minX = points.stream().map(Point::getX).min(Integer::compare).get();
        int maxX = points.stream().map(Point::getX).max(Integer::compare).get();
        int minY = points.stream().map(Point::getY).min(Integer::compare).get();
        int maxY = points.stream().map(Point::getY).max(Integer::compare).get();

        return enlargeBoundsWithMargin(new BoundingBox(minX, minY, maxX - minX, maxY - minY), imageMaxX, imageMaxY);
    }

    /**
     * Coordinates are truncated to int, then widened by MARGIN and clamped to 0 and the given
     * maxima; e.g. maxX 50 with imageMaxX 52 becomes 52, not 55.
     */
    private static Bounds enlargeBoundsWithMargin(Bounds bounds, int imageMaxX, int imageMaxY) {
        int minX = Math.max((int) bounds.getMinX() - MARGIN, 0);
        int maxX = Math.min((int) bounds.getMaxX() + MARGIN, imageMaxX);
        int minY = Math.max((int) bounds.getMinY() - MARGIN, 0);
        int maxY = Math.min((int) bounds.getMaxY() + MARGIN, imageMaxY);

        return new BoundingBox(minX, minY, maxX - minX, maxY - minY);
    }
}
