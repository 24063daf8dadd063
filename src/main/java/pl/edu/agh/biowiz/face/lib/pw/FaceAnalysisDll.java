package pl.edu.agh.biowiz.face.lib.pw;

import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.FloatByReference;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("WeakerAccess")
interface FaceAnalysisDll extends Library {

    FacePointsContainer CreateFacePointsContainer();

    void DeleteFacePointsContainer(FacePointsContainer container);

    FaceDescriptor CreateFaceDescriptor();

    void DeleteFaceDescriptor(FaceDescriptor descriptor);

    FaceRectanglesContainer createFaceRectanglesContainer();

    void deleteFaceRectanglesContainer(FaceRectanglesContainer container);

    FacesPointsAndRectanglesContainer CreateFacesPointsAndRectanglesContainer();

    void DeleteFacesPointsAndRectanglesContainer(FacesPointsAndRectanglesContainer container);

    /**
     * The returned handle identifies the loaded models and is the first argument of every later
     * analysis call.
     */
    long getFaceAnalyser(String dir, boolean useGPU);

    boolean isGPUAvailable();

    /**
     * Takes the handle from getFaceAnalyser; the Java side does not use it again afterwards.
     */
    int releaseFaceAnalyser(long analyserHandle);

    /**
     * The int result is read by the caller as the number of faces written into the container; the
     * two window scales, the step and the thread count are passed through unchanged.
     */
    int detectFacesPar(long analyserHandle, byte[] nativeBitmap, int width, int height, FaceRectanglesContainer faceRectangles,
                       int neighboursCount, int scaleDownIfNeeded, float minWindowScale, float maxWindowScale, float step, int threadCount);

    int detectFacesWithHighSensitivityPar(long analyserHandle, byte[] nativeBitmap, int width, int height, FaceRectanglesContainer faceRegions,
                                          int neighboursCount, int scaleDownIfNeeded, float minWindowScale, float maxWindowScale, float step,
                                          int threadCount);

    int detectAndLocalizeFacesPoints(long analyserHandle, byte[] nativeBitmap, int width, int height,
                                     FacesPointsAndRectanglesContainer container,
                                     int neighboursCount, int scaleDownIfNeeded, float minWindowScale, float maxWindowScale,
                                     float step, int threadCount);

    int detectAndLocalizeFacesPointsInRect(long analyserHandle, byte[] nativeBitmap, int width, int height,
                                           FacesPointsAndRectanglesContainer container,
                                           int xLeft, int yLeft, int xRight, int yRight,
                                           int threadCount);


    /**
     * Fills faceRegion with points found inside the given box; the result is what createDescriptor
     * relies on before getDescriptor.
     */
    float localizeFacesPointsR(long analyserHandle, byte[] nativeBitmap, int width, int height,
                               int xLeft, int yLeft, int xRight, int yRight,
                               FacePointsContainer faceRegion, int threadCount);

    /**
     * Writes into the descriptor struct rather than returning a value, so the struct must come
     * from CreateFaceDescriptor first.
     */
    void getDescriptor(long analyserHandle, byte[] nativeBitmap, int width, int height, FacePointsContainer container, FaceDescriptor descriptor);

    /**
     * Takes plain Java float arrays plus an explicit size, so both arrays must hold at least size
     * elements.
     */
    float compareDescriptors(long analyserHandle, float[] descriptor1, float[] descriptor2, int size);


    /**
     * Carries size floats reachable through descriptor, plus a quality value copied into the Java
     * model.
     */
    class FaceDescriptor extends Structure {
        public int size;
        public float quality;
        public FloatByReference descriptor;

        /**
         * Marker subclass: where used as a field or argument, JNA passes a pointer to the struct
         * instead of inlining it.
         */
        public static class ByReference extends FaceDescriptor implements Structure.ByReference {
        }

        @Override
        protected List<?> getFieldOrder() {
            // JNA computes field offsets from this order, so it has to follow the native struct
            // layout exactly; reordering would shift every field read.
            return Arrays.asList("size", "quality", "descriptor");
        }
    }

    /**
     * Landmark points as two parallel native int arrays of length count, so point i is
     * (xCoordinates[i], yCoordinates[i]).
     */
    class FacePointsContainer extends Structure {

        public int count;
        public Pointer xCoordinates;
        public Pointer yCoordinates;
        public int fitScore;

        public static class ByReference extends FacePointsContainer implements Structure.ByReference {
        }

        @Override
        protected List<?> getFieldOrder() {
            return Arrays.asList("count", "xCoordinates", "yCoordinates", "fitScore");
        }
    }

    /**
     * Four inline ints; laid out back to back in a native array that
     * FacesPointsAndRectanglesContainer points to.
     */
    class FaceRectangle extends Structure {

        public int x;
        public int y;
        public int width;
        public int height;

        public static class ByReference extends FaceRectangle implements Structure.ByReference {
        }

        @Override
        protected List<?> getFieldOrder() {
            return Arrays.asList("x", "y", "width", "height");
        }
    }

    /**
     * Four parallel native int arrays of faceCount entries; face i takes entry i from each array.
     */
    class FaceRectanglesContainer extends Structure {

        public int faceCount;
        public Pointer xCoordinates;
        public Pointer yCoordinates;
        public Pointer widths;
        public Pointer heights;

        @Override
        protected List<?> getFieldOrder() {
            return Arrays.asList("faceCount", "xCoordinates", "yCoordinates", "widths", "heights");
        }
    }

    /**
     * Both ByReference fields point to the first of faceCount consecutive structs, which is why
     * toArray(faceCount) can read them as arrays.
     */
    class FacesPointsAndRectanglesContainer extends Structure {

        public int faceCount;
        public FacePointsContainer.ByReference pointsContainers;
        public FaceRectangle.ByReference faceRectangles;

        @Override
        protected List<?> getFieldOrder() {
            return Arrays.asList("faceCount", "pointsContainers", "faceRectangles");
        }
    }
}
