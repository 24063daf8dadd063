/*
 * Pairs a byte-array face descriptor with a float quality score, both compared and hashed by
 * content.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Arrays;
import java.util.Objects;

public class NaskFaceDescriptorDo {

    private byte[] descriptor;
    private float quality;

    private NaskFaceDescriptorDo() {
        // for object mapping
    }

    public NaskFaceDescriptorDo(byte[] descriptor, float quality) {
        this.descriptor = descriptor;
        this.quality = quality;
    }

    public float getQuality() {
        return quality;
    }

    public byte[] getDescriptor() {
        return descriptor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NaskFaceDescriptorDo that = (NaskFaceDescriptorDo) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which agrees
        // with the boxed Float that Objects.hash uses; Arrays.equals then compares the descriptor
        // bytes one by one.
        return Float.compare(that.quality, quality) == 0 &&
                Arrays.equals(descriptor, that.descriptor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(Arrays.hashCode(descriptor), quality);
    }
}
