/*
 * Converts between the native JNA structs of FaceAnalysisDll and the Java model types. Reading
 * methods copy native arrays into Java ints or floats and build unmodifiable lists, so their
 * results stay valid after the caller deletes the native container. pointListToFacePointsContainer
 * goes the other way, allocating native memory sized from the point count. The static methods hold
 * no state and can be called in any order.
 */
package pl.edu.agh.biowiz.face.lib.pw;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pl.edu.agh.biowiz.model.mark.Point;
import pl.edu.agh.biowiz.model.mark.PwDetectedFace;
import pl.edu.agh.biowiz.model.profile.PwFaceDescriptor;

final class ModelTranslator {

    private ModelTranslator() {
    }

    static List<PwDetectedFace> facePointsRectanglesContainerToDetectedFaceList(FaceAnalysisDll.FacesPointsAndRectanglesContainer container) {
        // toArray reads faceCount consecutive FaceRectangle structs starting at the pointer; a
        // faceCount of 0 gives an empty result list.
        FaceAnalysisDll.FaceRectangle[] faceRectangles = (FaceAnalysisDll.FaceRectangle[]) container.faceRectangles.toArray(container.faceCount);
        List<PwDetectedFace> detectedFaces = new ArrayList<>();
        for (int i = 0; i < container.faceCount; i++) {
            detectedFaces.add(new PwDetectedFace(faceRectangles[i].x, faceRectangles[i].y, faceRectangles[i].width, faceRectangles[i].height));
        }
        return Collections.unmodifiableList(detectedFaces);
    }

    static List<PwDetectedFace> faceRectanglesContainerToDetectedFaceList(FaceAnalysisDll.FaceRectanglesContainer container) {
        // getIntArray copies faceCount ints from offset 0 into a Java array; for faceCount 2 each
        // of the four arrays yields 2 values and face 1 is built from index 1 of each.
        int[] xCoordinates = container.xCoordinates.getIntArray(0, container.faceCount);
        int[] yCoordinates = container.yCoordinates.getIntArray(0, container.faceCount);
        int[] widths = container.widths.getIntArray(0, container.faceCount);
        int[] heights = container.heights.getIntArray(0, container.faceCount);
        List<PwDetectedFace> detectedFaces = new ArrayList<>();
        for (int i = 0; i < container.faceCount; i++) {
            detectedFaces.add(new PwDetectedFace(xCoordinates[i], yCoordinates[i], widths[i], heights[i]));
        }
        return Collections.unmodifiableList(detectedFaces);
    }

    static List<Point> facePointsContainerToPointList(FaceAnalysisDll.FacePointsContainer pointsContainer) {
        // Copies count ints from each native array; with count 0 the result is an empty list.
        int[] xPoints = pointsContainer.xCoordinates.getIntArray(0, pointsContainer.count);
        int[] yPoints = pointsContainer.yCoordinates.getIntArray(0, pointsContainer.count);
        List<Point> points = new LinkedList<>();
        for (int i = 0; i < pointsContainer.count; i++) {
            points.add(new Point(xPoints[i], yPoints[i]));
        }
        return Collections.unmodifiableList(points);
    }

    static FaceAnalysisDll.FacePointsContainer pointListToFacePointsContainer(List<Point> points) {
        // Built as ByReference so JNA passes a pointer to it; the caller owns it, not the native
        // Delete function.
        FaceAnalysisDll.FacePointsContainer pointsContainer = new FaceAnalysisDll.FacePointsContainer.ByReference();
        int pointCount = points.size();
        pointsContainer.count = pointCount;
        // A fit score of 0 is set for points supplied from Java.
        pointsContainer.fitScore = 0;
        // Bytes = points × native int size; for 3 points and a 4-byte int this allocates 12 bytes
        // per coordinate array.
        pointsContainer.xCoordinates = new Memory(pointCount * Native.getNativeSize(int.class));
        pointsContainer.yCoordinates = new Memory(pointCount * Native.getNativeSize(int.class));
        for (int i = 0; i < pointCount; i++) {
            // Byte offset is the index times the int size, so with 4-byte ints point 2 lands at
            // offset 8.
            pointsContainer.xCoordinates.setInt(i * Native.getNativeSize(int.class), points.get(i).getX());
            pointsContainer.yCoordinates.setInt(i * Native.getNativeSize(int.class), points.get(i).getY());
        }
        return pointsContainer;
    }

    static PwFaceDescriptor dllFaceDescriptorToFaceDescriptor(FaceAnalysisDll.FaceDescriptor descriptor) {
        // getFloatArray copies size floats into a new Java array, so the result survives
        // DeleteFaceDescriptor on the native struct.
        return new PwFaceDescriptor(descriptor.descriptor.getPointer().getFloatArray(0, descriptor.size), descriptor.quality);
    }
}
