/*
 * Converts face marks between the domain FaceMark and the storage FaceMarkDo. It copies the id,
 * the media item and subject ids, description, position, the initialization flag and the timestamp
 * directly, copies the rectangle by coordinate here, and sends both kinds of face data through
 * FaceDataConverter. Stored marks are read back only in bulk through toFaceMarks, while marks are
 * written one at a time.
 */
package pl.edu.agh.biowiz.repo.converter;

import java.util.List;
import java.util.stream.Collectors;

import pl.edu.agh.biowiz.model.mark.FaceMark;
import pl.edu.agh.biowiz.model.mark.ImageRectangle;
import pl.edu.agh.biowiz.repo.dos.FaceMarkDo;
import pl.edu.agh.biowiz.repo.dos.ImageRectangleDo;

public final class FaceMarkConverter {

    private FaceMarkConverter() {
        // static methods only
    }

    /**
     * Both face-data values are always passed on to FaceDataConverter, which reads from them at
     * once, so getPwFaceData and getNaskFaceData must not return null. Inside them, a missing
     * detection or descriptor becomes a null field.
     */
    public static FaceMarkDo toFaceMarkDo(FaceMark mark) {
        return new FaceMarkDo(mark.getId(),
                              mark.getMediaItemId(),
                              mark.getSubjectId(),
                              toImageRectangleDo(mark.getOriginalRectangle()),
                              FaceDataConverter.toPwFaceDataDo(mark.getPwFaceData()),
                              FaceDataConverter.toNaskFaceDataDo(mark.getNaskFaceData()),
                              mark.getDescription(),
                              mark.getPosition(),
                              mark.isInitializationCompleted(),
                              mark.getTimestamp());
    }

    /**
     * Reached only through toFaceMarks.
     */
    private static FaceMark toFaceMark(FaceMarkDo mark) {
        return new FaceMark(mark.getId(),
                            mark.getMediaItemId(),
                            mark.getSubjectId(),
                            toImageRectangle(mark.getOriginalRectangle()),
                            FaceDataConverter.toPwFaceData(mark.getPwFaceData()),
                            FaceDataConverter.toNaskFaceData(mark.getNaskFaceData()),
                            mark.getDescription(),
                            mark.getPosition(),
                            mark.isInitializationCompleted(),
                            mark.getTimestamp());
    }

    /**
     * Keeps the input order, and each stored mark yields a new FaceMark.
     */
    public static List<FaceMark> toFaceMarks(List<FaceMarkDo> faces) {
        return faces.stream()
                    .map(FaceMarkConverter::toFaceMark)
                    .collect(Collectors.toList());
    }

    /**
     * Copies x, y, width and height unchanged, with no scaling.
     */
    private static ImageRectangleDo toImageRectangleDo(ImageRectangle rectangle) {
        return new ImageRectangleDo(rectangle.getX(),
                                    rectangle.getY(),
                                    rectangle.getWidth(),
                                    rectangle.getHeight());
    }

    private static ImageRectangle toImageRectangle(ImageRectangleDo rectangle) {
        return new ImageRectangle(rectangle.getX(),
                                  rectangle.getY(),
                                  rectangle.getWidth(),
                                  rectangle.getHeight());
    }
}
