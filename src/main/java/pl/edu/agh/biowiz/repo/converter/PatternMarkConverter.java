/*
 * Converts pattern marks, which outline an area as a polygon of points, between domain and storage
 * forms. It copies the id, the media item and subject ids, description, position and timestamp
 * unchanged. Private helpers rebuild the polygon point by point in each direction, and stored
 * marks are read back only in bulk through toPatternMarks.
 */
package pl.edu.agh.biowiz.repo.converter;

import java.util.List;
import java.util.stream.Collectors;

import pl.edu.agh.biowiz.model.mark.ImagePolygon;
import pl.edu.agh.biowiz.model.mark.PatternMark;
import pl.edu.agh.biowiz.model.mark.Point;
import pl.edu.agh.biowiz.repo.dos.ImagePolygonDo;
import pl.edu.agh.biowiz.repo.dos.PatternMarkDo;
import pl.edu.agh.biowiz.repo.dos.PointDo;

public final class PatternMarkConverter {

    private PatternMarkConverter() {
        // static methods only
    }

    /**
     * Produces a storage object whose polygon is a new list of PointDo built from the mark's
     * points.
     */
    public static PatternMarkDo toPatternMarkDo(PatternMark mark) {
        return new PatternMarkDo(mark.getId(),
                                 mark.getMediaItemId(),
                                 mark.getSubjectId(),
                                 toImagePolygonDo(mark.getImagePolygon()),
                                 mark.getDescription(),
                                 mark.getPosition(),
                                 mark.getTimestamp());
    }

    /**
     * Used only by toPatternMarks.
     */
    private static PatternMark toPatternMark(PatternMarkDo mark) {
        return new PatternMark(mark.getId(),
                               mark.getMediaItemId(),
                               mark.getSubjectId(),
                               toImagePolygon(mark.getImagePolygon()),
                               mark.getDescription(),
                               mark.getPosition(),
                               mark.getTimestamp());
    }

    public static List<PatternMark> toPatternMarks(List<PatternMarkDo> marks) {
        return marks.stream()
                    .map(PatternMarkConverter::toPatternMark)
                    .collect(Collectors.toList());
    }

    /**
     * Point order is kept: the points (0,0), (4,0) and (4,3) become PointDo entries in that same
     * order. An empty point list gives an empty stored polygon.
     */
    private static ImagePolygonDo toImagePolygonDo(ImagePolygon polygon) {
        return new ImagePolygonDo(polygon.getPoints()
                                         .stream()
                                         .map(PatternMarkConverter::toPointDo)
                                         .collect(Collectors.toList()));
    }

    /**
     * The inverse of toImagePolygonDo, and order-preserving in the same way.
     */
    private static ImagePolygon toImagePolygon(ImagePolygonDo polygonDo) {
        return new ImagePolygon(polygonDo.getPoints()
                                         .stream()
                                         .map(PatternMarkConverter::toPoint)
                                         .collect(Collectors.toList()));
    }

    /**
     * Copies the two coordinates as they are.
     */
    private static PointDo toPointDo(Point point) {
        return new PointDo(point.getX(), point.getY());
    }

    private static Point toPoint(PointDo pointDo) {
        return new Point(pointDo.getX(), pointDo.getY());
    }
}
