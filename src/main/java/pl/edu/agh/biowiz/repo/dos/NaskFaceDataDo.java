/*
 * Pairs a persisted Nask detected face with its descriptor. equals and hashCode go through
 * Objects, so either part may be null: a null part matches another null and never throws. Whether
 * stored records compare by value depends on the equals of NaskDetectedFaceDo and
 * NaskFaceDescriptorDo.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Objects;

/**
 * Persisted Nask face data; the detected face and the descriptor may each be null.
 */
public class NaskFaceDataDo {

    private NaskDetectedFaceDo detectedFace;
    private NaskFaceDescriptorDo descriptor;

    private NaskFaceDataDo() {
        // for object mapping
    }

    public NaskFaceDataDo(NaskDetectedFaceDo detectedFace, NaskFaceDescriptorDo descriptor) {
        this.detectedFace = detectedFace;
        this.descriptor = descriptor;
    }

    public NaskDetectedFaceDo getDetectedFace() {
        return detectedFace;
    }

    public NaskFaceDescriptorDo getDescriptor() {
        return descriptor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NaskFaceDataDo that = (NaskFaceDataDo) o;
        return Objects.equals(detectedFace, that.detectedFace) &&
                Objects.equals(descriptor, that.descriptor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(detectedFace, descriptor);
    }
}
