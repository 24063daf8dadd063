package pl.edu.agh.biowiz.model.mark;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Polygon on an image given by its points in order.
 */
public class ImagePolygon {
    private final List<Point> points;

    public ImagePolygon(List<Point> points) {
        // Stored without a copy, so later changes to the caller's list show here.
        this.points = points;
    }

    public List<Point> getPoints() {
        return points;
    }

    /**
     * Coordinates as x0, y0, x1, y1, ..., the form a JavaFX Polygon takes.
     */
    public List<Double> getPointsAsDoubleList() {
        // An empty polygon gives an empty list; points (1, 2), (3, 4) give 1.0, 2.0, 3.0, 4.0.
        return points.stream()
                .flatMap(point -> Stream.of((double) point.getX(), (double) point.getY()))
                .collect(Collectors.toList());
    }
}
