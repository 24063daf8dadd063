/*
 * Implements FaceAnalysisLib on top of the native library reached through FaceAnalysisDll.
 * initialize loads the library and stores the analyser handle; a non-null handle is what marks the
 * object as initialized, and free releases the handle and nulls both fields so initialize may run
 * again. Every detection or descriptor call checks initialization, converts the image to a native
 * bitmap, creates a native container, calls the library, copies results into Java model objects
 * through ModelTranslator, and only then deletes the container. The synchronized methods serialize
 * use of the shared analyser and handle.
 */
package pl.edu.agh.biowiz.face.lib.pw;

import com.google.common.base.Preconditions;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.agh.biowiz.common.PathUtil;
import pl.edu.agh.biowiz.face.lib.BitmapImage;
import pl.edu.agh.biowiz.face.lib.FaceAnalysisLib;
import pl.edu.agh.biowiz.model.LibraryType;
import pl.edu.agh.biowiz.model.mark.ImageRectangle;
import pl.edu.agh.biowiz.model.mark.PwDetectedFace;
import pl.edu.agh.biowiz.model.profile.CreateDescriptorResult;
import pl.edu.agh.biowiz.model.profile.PwFaceDescriptor;

public final class PwFaceAnalysisLib implements FaceAnalysisLib<PwFaceDescriptor, PwDetectedFace> {

    private static final Logger LOG = LoggerFactory.getLogger(PwFaceAnalysisLib.class);
    private static final String DIRECTORY = "pw";
    /**
     * Passed as the threadCount argument to every native call that takes one.
     */
    private static final int LIB_N_THREADS = 4;

    private FaceAnalysisDll analyser;
    /**
     * Boxed so that null can mean "not initialized"; isProperlyInitialized tests exactly this.
     */
    private Long analyserHandle;

    public PwFaceAnalysisLib() {
    }

    @Override
    public boolean initialize() {
        // Boolean.parseBoolean yields true only for "true" in any case, so an absent useGpu
        // property means CPU.
        return initialize(Boolean.parseBoolean(System.getProperty("useGpu")));
    }

    public boolean initialize(boolean useGpu) {
        return initialize(PathUtil.getDefaultModelsPath(DIRECTORY), useGpu);
    }

    /**
     * Throws instead of returning false both when already initialized and when the models
     * directory is missing; otherwise returns true once the handle is stored.
     */
    private synchronized boolean initialize(String pwDataPath, boolean useGpu) {
        if (isProperlyInitialized()) {
            throw new IllegalStateException("Already initialized");
        }
        if (!Files.exists(Paths.get(pwDataPath))) {
            throw new IllegalArgumentException("Models directory doesn't exist: " + pwDataPath);
        }
        LOG.info(String.format("Initializing PW face analyser with path %s and GPU %s", pwDataPath, useGpu));
        analyser = FaceAnalysisDllLoader.load();
        LOG.info("Loaded library, loading the models");

        // encoding JNA uses for strings passed to the native library, e.g. the models path
        System.setProperty("jna.encoding", "cp1250");
        analyserHandle = analyser.getFaceAnalyser(pwDataPath, useGpu);

        LOG.info("Initialized face analyser with path: " + pwDataPath);
        return true;
    }

    @Override
    public synchronized void free() {
        // Throws when not initialized, so a second free without an initialize in between fails.
        checkInitialized();
        analyser.releaseFaceAnalyser(analyserHandle);
        // Nulling the handle makes isProperlyInitialized false, which lets initialize pass its
        // already-initialized check on a later call.
        analyserHandle = null;
        analyser = null;

        Runtime.getRuntime().gc();
        LOG.info("Released PW face analyser");
    }

    @Override
    public List<PwDetectedFace> detectFaces(BufferedImage image) {
        // 1.8 and 1.2 go to the native minWindowScale and maxWindowScale parameters;
        // detectFacesPrecisely uses 1.2 and 1.03 through the same method.
        return detectFaces(image, 1.8f, 1.2f);
    }

    private synchronized List<PwDetectedFace> detectFaces(BufferedImage image, float startingScale, float scaleFactor) {
        checkInitialized();
        FaceAnalysisDll.FaceRectanglesContainer container = analyser.createFaceRectanglesContainer();
        // Fixed detection settings shared by both public detect methods; only the two scales
        // differ.
        int neighboursCount = 3;
        int scaleDownIfNeeded = 0;
        float step = 1.0f;
        int faceCount = analyser.detectFacesPar(analyserHandle, BitmapImage.create(image).getBitmap(), image.getWidth(), image.getHeight(),
                                                container, neighboursCount, scaleDownIfNeeded, startingScale, scaleFactor, step, LIB_N_THREADS);
        List<PwDetectedFace> detected = Collections.emptyList();
        // A count of 0 or less leaves the empty list and skips reading the container's arrays.
        if (faceCount > 0) {
            detected = ModelTranslator.faceRectanglesContainerToDetectedFaceList(container);
        }
        // Runs after translation because the translator reads the container's native arrays; the
        // returned list holds copies, so deleting here is needed to release native memory.
        analyser.deleteFaceRectanglesContainer(container);
        return Collections.unmodifiableList(detected);
    }

    @Override
    public List<PwDetectedFace> detectFacesPrecisely(BufferedImage image) {
        return detectFaces(image, 1.2f, 1.03f);

    }

    @Override
    public synchronized Optional<PwDetectedFace> detectFaceInRectangle(BufferedImage image, ImageRectangle rectangle) {
        checkInitialized();
        FaceAnalysisDll.FacesPointsAndRectanglesContainer container = analyser.CreateFacesPointsAndRectanglesContainer();
        int faceCount = analyser.detectAndLocalizeFacesPointsInRect(analyserHandle, BitmapImage.create(image).getBitmap(), image.getWidth(), image.getHeight(),
                                                                    container, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(),
                                                                    LIB_N_THREADS);
        // Fallback result: when the library reports no face, the input rectangle itself is
        // returned, so this method's Optional is never empty.
        PwDetectedFace detectedFace = new PwDetectedFace(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
        if (faceCount > 0) {
            // Only the first reported face is kept when several are returned.
            detectedFace = ModelTranslator.facePointsRectanglesContainerToDetectedFaceList(container).get(0);
        }
        // JNA reads a struct argument back after the call; this one is freed by the call and its
        // struct pointers would be followed into freed memory.
        container.setAutoRead(false);
        analyser.DeleteFacesPointsAndRectanglesContainer(container);
        return Optional.of(detectedFace);
    }

    @Override
    public synchronized CreateDescriptorResult<PwFaceDescriptor> createDescriptor(PwDetectedFace detectedFace, BufferedImage image) {
        checkInitialized();
        FaceAnalysisDll.FaceDescriptor faceDescriptor = analyser.CreateFaceDescriptor();
        FaceAnalysisDll.FacePointsContainer facePointsContainer = analyser.CreateFacePointsContainer();
        // Converted once and reused for both native calls so landmarks and descriptor are computed
        // on the same bitmap.
        byte[] imageBitmap = BitmapImage.create(image).getBitmap();
        // Fills facePointsContainer with the points of the given face; getDescriptor needs this
        // container, so the order of these two calls matters.
        analyser.localizeFacesPointsR(analyserHandle, imageBitmap, image.getWidth(), image.getHeight(),
                                      detectedFace.getX(), detectedFace.getY(), detectedFace.getWidth(), detectedFace.getHeight(),
                                      facePointsContainer, LIB_N_THREADS);
        analyser.getDescriptor(analyserHandle, imageBitmap, image.getWidth(), image.getHeight(), facePointsContainer, faceDescriptor);
        // Copies the floats out before the native descriptor is deleted on the next line.
        PwFaceDescriptor result = ModelTranslator.dllFaceDescriptorToFaceDescriptor(faceDescriptor);
        analyser.DeleteFaceDescriptor(faceDescriptor);
        analyser.DeleteFacePointsContainer(facePointsContainer);

        return new CreateDescriptorResult<>(result);
    }

    @Override
    public float compareDescriptors(PwFaceDescriptor descriptorA, PwFaceDescriptor descriptorB) {
        // Throws IllegalArgumentException on a length mismatch; e.g. two arrays of length 256 pass
        // and 256 is sent as size.
        Preconditions.checkArgument(descriptorA.getDescriptor().length == descriptorB.getDescriptor().length);
        checkInitialized();
        return analyser.compareDescriptors(analyserHandle, descriptorA.getDescriptor(), descriptorB.getDescriptor(),
                                           descriptorA.getDescriptor().length);
    }

    @Override
    public boolean isProperlyInitialized() {
        return analyserHandle != null;
    }

    @Override
    public LibraryType getType() {
        return LibraryType.PW;
    }

    /**
     * Guard used by every native-calling method; throws IllegalStateException before any call can
     * use a null handle.
     */
    private void checkInitialized() {
        if (!isProperlyInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
