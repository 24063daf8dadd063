/*
 * Holds a PwDetectedFaceDo and a PwFaceDescriptorDo as they are stored, and either may be null
 * thanks to the Objects calls. The face part uses ImageRectangleDo's equals, so it compares by its
 * four ints and its exact class.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Objects;

/**
 * Persisted Pw face data; the detected face and the descriptor may each be null.
 */
public class PwFaceDataDo {

    private PwDetectedFaceDo detectedFace;
    private PwFaceDescriptorDo descriptor;

    private PwFaceDataDo() {
        // for object mapping
    }

    public PwFaceDataDo(PwDetectedFaceDo detectedFace, PwFaceDescriptorDo descriptor) {
        this.detectedFace = detectedFace;
        this.descriptor = descriptor;
    }

    public PwDetectedFaceDo getDetectedFace() {
        return detectedFace;
    }

    public PwFaceDescriptorDo getDescriptor() {
        return descriptor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PwFaceDataDo that = (PwFaceDataDo) o;
        return Objects.equals(detectedFace, that.detectedFace) &&
                Objects.equals(descriptor, that.descriptor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(detectedFace, descriptor);
    }
}
