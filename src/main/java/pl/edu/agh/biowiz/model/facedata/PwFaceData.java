/*
 * PW pairing of a PwDetectedFace with a PwFaceDescriptor; empty() holds neither, so it passes
 * isValid.
 */
package pl.edu.agh.biowiz.model.facedata;

import java.util.Optional;

import pl.edu.agh.biowiz.model.mark.PwDetectedFace;
import pl.edu.agh.biowiz.model.profile.PwFaceDescriptor;

public class PwFaceData extends FaceData<PwDetectedFace, PwFaceDescriptor> {
    public PwFaceData(Optional<PwDetectedFace> detectedFace, Optional<PwFaceDescriptor> descriptor) {
        super(detectedFace, descriptor);
    }

    public static PwFaceData empty() {
        return new PwFaceData(Optional.empty(), Optional.empty());
    }
}
