/*
 * Generic pair of an optional detected face region and an optional face descriptor, with one
 * subclass for each face library. The package-private constructor limits subclasses to this
 * package and requires both Optionals to be non-null, so absence is expressed as Optional.empty().
 */
package pl.edu.agh.biowiz.model.facedata;

import java.util.Objects;
import java.util.Optional;

import pl.edu.agh.biowiz.model.mark.DetectedFace;
import pl.edu.agh.biowiz.model.profile.FaceDescriptor;

public abstract class FaceData<F extends DetectedFace, D extends FaceDescriptor> {
    private final Optional<F> detectedFace;
    private final Optional<D> descriptor;

    FaceData(Optional<F> detectedFace, Optional<D> descriptor) {
        this.detectedFace = Objects.requireNonNull(detectedFace);
        this.descriptor = Objects.requireNonNull(descriptor);
    }

    // A descriptor may only be present together with a detected face.
    public boolean isValid() {
        // Worked cases: no descriptor gives true, descriptor and face together give true, and a
        // descriptor without a face gives false.
        return !descriptor.isPresent() || detectedFace.isPresent();
    }

    public Optional<F> getDetectedFace() {
        return detectedFace;
    }

    public Optional<D> getDescriptor() {
        return descriptor;
    }
}
