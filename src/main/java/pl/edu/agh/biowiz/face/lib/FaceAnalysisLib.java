package pl.edu.agh.biowiz.face.lib;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Optional;

import pl.edu.agh.biowiz.model.LibraryType;
import pl.edu.agh.biowiz.model.mark.DetectedFace;
import pl.edu.agh.biowiz.model.mark.ImageRectangle;
import pl.edu.agh.biowiz.model.profile.CreateDescriptorResult;
import pl.edu.agh.biowiz.model.profile.FaceDescriptor;

/**
 * Contract for a face analysis backend, typed by its own descriptor and detected-face classes so
 * descriptors from one backend cannot be passed to another.
 */
public interface FaceAnalysisLib<D extends FaceDescriptor, F extends DetectedFace> {

    /**
     * Initialize the library
     *
     * @return true if initialization was successful, false otherwise
     */
    boolean initialize();

    /**
     * Free used resources. Library has to be initialized after calling free again
     */
    void free();

    /**
     * Provides the face location on the picture.
     * (Detects faces on an image)
     *
     * @param image BufferedImage
     * @return List of detected faces on the image
     */
    List<F> detectFaces(BufferedImage image);

    /**
     * Similar to detectFaces, but with greater sensitivity
     * (Detects faces on an image)
     *
     * @param image BufferedImage
     * @return List of DetectedFace's
     */
    List<F> detectFacesPrecisely(BufferedImage image);

    /**
     * Provides the face location on the picture.
     * (Detects faces on an image in the rectangle)
     *
     * @param image     BufferedImage
     * @param rectangle where a face is
     * @return DetectedFace instance, if face was detected in this rectangle; Optional.empty(), if not
     */
    Optional<F> detectFaceInRectangle(BufferedImage image, ImageRectangle rectangle);


    /**
     * (Creates face descriptor vector on an image and a detected face rectangle that is a base to creating it)
     * It requires input detected face rectangle, so it should be obtained from calling of detectFaces(), detectFacesPrecisely()
     * or detectFaceInRectangle()
     *
     * @param face  detected face in the image
     * @param image BufferedImage
     * @return CreateDescriptorResult<T> that contains FaceDescriptor
     */
    CreateDescriptorResult<D> createDescriptor(F face, BufferedImage image);

    /**
     * Two face descriptors are compared
     * dependants: createDescriptor(F, BufferedImage)
     *
     * @param descriptorA descriptor obtained from createDescriptor(F, BufferedImage) output
     * @param descriptorB descriptor obtained from createDescriptor(F, BufferedImage) output
     * @return comparison score
     */
    float compareDescriptors(D descriptorA, D descriptorB);

    /**
     * Identifies which backend produced a descriptor or detected face.
     */
    LibraryType getType();

    /**
     * Must return true between a successful initialize() and the next free(); the other operations
     * rely on this state.
     */
    boolean isProperlyInitialized();

}
