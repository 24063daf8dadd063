/*
 * MaskUtil builds a black-and-white mask of a polygon inside its bounding box. The public entry
 * point runs the drawing on the JavaFX application thread and waits for it, since node snapshots
 * need that thread. createMask draws a black rectangle the size of the bounds with a white polygon
 * over it, after getRelativePoints shifts the polygon so the bounds' top-left corner becomes the
 * origin. Failures are logged and turned into an empty Optional.
 */
package pl.edu.agh.biowiz.model.util;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Bounds;
import javafx.scene.SnapshotParameters;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Rectangle;

import javaslang.control.Try;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.agh.biowiz.model.mark.ImagePolygon;
import pl.edu.agh.biowiz.model.mark.Point;

public final class MaskUtil {

    private static final Logger LOG = LoggerFactory.getLogger(MaskUtil.class);

    private MaskUtil() {
    }

    /**
     * Blocks on query.get until the FX thread has run the task, so a call made on the FX
     * application thread itself would wait for work queued behind it.
     */
    public static Optional<BufferedImage> createMaskInUiThread(ImagePolygon patternPolygon, final Bounds patternBounds) {
        FutureTask<BufferedImage> query = new FutureTask<>(() -> createMask(patternPolygon, patternBounds));
        Platform.runLater(query);
        // Any exception from the task or the wait is logged and the result becomes empty rather
        // than rethrown.
        return Try.of(query::get)
                .onFailure(e -> LOG.error("Error during creating mask", e))
                .toJavaOptional();
    }

    private static BufferedImage createMask(ImagePolygon patternPolygon, final Bounds patternBounds) {
        // The black rectangle covers the whole bounds, so pixels outside the polygon come out
        // black.
        Rectangle rectangle = new Rectangle(0.0, 0.0, patternBounds.getWidth(), patternBounds.getHeight());
        rectangle.setFill(Color.BLACK);

        Polygon polygon = new Polygon();
        polygon.getPoints().addAll(getRelativePoints(patternPolygon, patternBounds));
        polygon.setFill(Color.WHITE);

        Pane pane = new Pane();
        pane.getChildren().addAll(rectangle, polygon);

        // Converts the FX snapshot into an AWT BufferedImage in which white marks the inside of
        // the polygon.
        return SwingFXUtils.fromFXImage(pane.snapshot(new SnapshotParameters(), null), null);
    }

    /**
     * Shifts every point by the bounds' minimum, e.g. point (12, 30) with bounds starting at (5,
     * 15) becomes (7, 15); Polygon reads the resulting list as alternating x and y values.
     */
    private static List<Double> getRelativePoints(ImagePolygon patternPolygon, Bounds patternBounds) {
        return new ImagePolygon(patternPolygon.getPoints().stream()
                .map(point ->
                        new Point(point.getX() - (int) patternBounds.getMinX(), point.getY() - (int) patternBounds.getMinY())
                ).collect(Collectors.toList())).getPointsAsDoubleList();
    }
}
