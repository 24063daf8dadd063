/*
 * Mapper-friendly polygon whose equality and hash follow its PointDo list. The same points in
 * another order give a different polygon. An instance built by the mapper through the private
 * constructor starts with points null, and two such instances are equal.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.List;
import java.util.Objects;

/**
 * Persisted polygon; the point order is kept.
 */
public class ImagePolygonDo {

    private List<PointDo> points;

    private ImagePolygonDo() {
        // for object mapping
    }

    public ImagePolygonDo(List<PointDo> points) {
        this.points = points;
    }

    public List<PointDo> getPoints() {
        return points;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImagePolygonDo that = (ImagePolygonDo) o;
        return Objects.equals(points, that.points);
    }

    @Override
    public int hashCode() {
        return Objects.hash(points);
    }
}
