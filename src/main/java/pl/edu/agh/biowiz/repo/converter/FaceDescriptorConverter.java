/*
 * Copies Pw and Nask face descriptors between domain and storage forms, carrying only the
 * descriptor value and its quality. FaceDataConverter calls these methods after unwrapping an
 * Optional, so there they always receive a present descriptor.
 */
package pl.edu.agh.biowiz.repo.converter;

import pl.edu.agh.biowiz.model.profile.NaskFaceDescriptor;
import pl.edu.agh.biowiz.model.profile.PwFaceDescriptor;
import pl.edu.agh.biowiz.repo.dos.NaskFaceDescriptorDo;
import pl.edu.agh.biowiz.repo.dos.PwFaceDescriptorDo;

final class FaceDescriptorConverter {

    private FaceDescriptorConverter() {
        // static methods only
    }

    static PwFaceDescriptor toPwFaceDescriptor(PwFaceDescriptorDo faceDescriptorDo) {
        return new PwFaceDescriptor(faceDescriptorDo.getDescriptor(),
                                    faceDescriptorDo.getQuality());
    }

    static PwFaceDescriptorDo toPwFaceDescriptorDo(PwFaceDescriptor faceDescriptor) {
        return new PwFaceDescriptorDo(faceDescriptor.getDescriptor(),
                                      faceDescriptor.getQuality());
    }

    static NaskFaceDescriptor toNaskFaceDescriptor(NaskFaceDescriptorDo faceDescriptorDo) {
        return new NaskFaceDescriptor(faceDescriptorDo.getDescriptor(), faceDescriptorDo.getQuality());
    }

    static NaskFaceDescriptorDo toNaskFaceDescriptorDo(NaskFaceDescriptor faceDescriptor) {
        return new NaskFaceDescriptorDo(faceDescriptor.getDescriptor(), faceDescriptor.getQuality());
    }
}
