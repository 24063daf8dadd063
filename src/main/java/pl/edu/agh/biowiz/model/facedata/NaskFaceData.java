/*
 * NASK pairing of a NaskDetectedFace with a NaskFaceDescriptor; empty() holds neither, so it
 * passes isValid.
 */
package pl.edu.agh.biowiz.model.facedata;

import java.util.Optional;

import pl.edu.agh.biowiz.model.mark.NaskDetectedFace;
import pl.edu.agh.biowiz.model.profile.NaskFaceDescriptor;

public class NaskFaceData extends FaceData<NaskDetectedFace, NaskFaceDescriptor> {
    public NaskFaceData(Optional<NaskDetectedFace> detectedFace, Optional<NaskFaceDescriptor> descriptor) {
        super(detectedFace, descriptor);
    }

    public static NaskFaceData empty() {
        return new NaskFaceData(Optional.empty(), Optional.empty());
    }
}
