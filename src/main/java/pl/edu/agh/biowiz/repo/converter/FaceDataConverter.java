/*
 * Converts per-face analysis data for the Pw and Nask models between domain and storage objects,
 * and is package-private, used by FaceMarkConverter. Each data object pairs an optional
 * detected-face region with an optional descriptor. The domain side holds these parts as Optional
 * and the storage side as nullable fields, so writing turns absence into null and reading turns
 * null back into an empty Optional. Regions are copied here, while descriptors are handed to
 * FaceDescriptorConverter.
 */
package pl.edu.agh.biowiz.repo.converter;

import java.util.Optional;

import pl.edu.agh.biowiz.model.facedata.NaskFaceData;
import pl.edu.agh.biowiz.model.facedata.PwFaceData;
import pl.edu.agh.biowiz.model.mark.NaskDetectedFace;
import pl.edu.agh.biowiz.model.mark.PwDetectedFace;
import pl.edu.agh.biowiz.model.profile.NaskFaceDescriptor;
import pl.edu.agh.biowiz.model.profile.PwFaceDescriptor;
import pl.edu.agh.biowiz.repo.dos.NaskDetectedFaceDo;
import pl.edu.agh.biowiz.repo.dos.NaskFaceDataDo;
import pl.edu.agh.biowiz.repo.dos.PwDetectedFaceDo;
import pl.edu.agh.biowiz.repo.dos.PwFaceDataDo;

final class FaceDataConverter {

    private FaceDataConverter() {
        // static methods only
    }

    /**
     * Each part is mapped only when present, so data with a known descriptor but no detected face
     * is stored as a null region plus a descriptor.
     */
    static PwFaceDataDo toPwFaceDataDo(PwFaceData data) {
        return new PwFaceDataDo(data.getDetectedFace()
                                    .map(FaceDataConverter::toPwDetectedFaceDo)
                                    // when face isn't detected
                                    .orElse(null),
                                data.getDescriptor()
                                    .map(FaceDescriptorConverter::toPwFaceDescriptorDo)
                                    // when descriptor is not available
                                    .orElse(null));
    }

    static NaskFaceDataDo toNaskFaceDataDo(NaskFaceData data) {
        return new NaskFaceDataDo(data.getDetectedFace()
                                      .map(FaceDataConverter::toNaskDetectedFaceDo)
                                      // when face isn't detected
                                      .orElse(null),
                                  data.getDescriptor()
                                      .map(FaceDescriptorConverter::toNaskFaceDescriptorDo)
                                      // when descriptor is not available
                                      .orElse(null));
    }

    /**
     * Optional.ofNullable restores absence: a null region or descriptor in storage becomes an
     * empty Optional, and its mapping function is skipped.
     */
    static PwFaceData toPwFaceData(PwFaceDataDo data) {
        return new PwFaceData(Optional.ofNullable(data.getDetectedFace())
                                      .map(FaceDataConverter::toPwDetectedFace),
                              Optional.ofNullable(data.getDescriptor())
                                      .map(FaceDescriptorConverter::toPwFaceDescriptor));
    }

    /**
     * Mirrors toPwFaceData for the Nask types.
     */
    static NaskFaceData toNaskFaceData(NaskFaceDataDo data) {
        return new NaskFaceData(Optional.ofNullable(data.getDetectedFace())
                                        .map(FaceDataConverter::toNaskDetectedFace),
                                Optional.ofNullable(data.getDescriptor())
                                        .map(FaceDescriptorConverter::toNaskFaceDescriptor));
    }

    private static PwDetectedFaceDo toPwDetectedFaceDo(PwDetectedFace face) {
        return new PwDetectedFaceDo(face.getX(), face.getY(), face.getWidth(), face.getHeight());
    }

    private static PwDetectedFace toPwDetectedFace(PwDetectedFaceDo face) {
        return new PwDetectedFace(face.getX(), face.getY(), face.getWidth(), face.getHeight());
    }

    /**
     * Besides the four coordinates, a Nask region carries extra detection data, read here with
     * getData and kept on the storage object as its additional detection data.
     */
    private static NaskDetectedFaceDo toNaskDetectedFaceDo(NaskDetectedFace face) {
        return new NaskDetectedFaceDo(face.getX(),
                                      face.getY(),
                                      face.getWidth(),
                                      face.getHeight(),
                                      face.getData());
    }

    /**
     * Reverses toNaskDetectedFaceDo, moving the additional detection data back into the value the
     * domain face exposes through getData.
     */
    private static NaskDetectedFace toNaskDetectedFace(NaskDetectedFaceDo face) {
        return new NaskDetectedFace(face.getX(),
                                    face.getY(),
                                    face.getWidth(),
                                    face.getHeight(),
                                    face.getAdditionalDetectionData());
    }
}
