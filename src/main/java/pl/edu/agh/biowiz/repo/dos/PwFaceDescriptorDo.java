/*
 * Pairs a float-array face descriptor with a float quality score, both compared and hashed by
 * content.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Arrays;
import java.util.Objects;

public class PwFaceDescriptorDo {

    private float[] descriptor;
    private float quality;

    private PwFaceDescriptorDo() {
        // for object mapping
    }

    public PwFaceDescriptorDo(float[] descriptor, float quality) {
        this.descriptor = descriptor;
        this.quality = quality;
    }

    public float[] getDescriptor() {
        return descriptor;
    }

    public float getQuality() {
        return quality;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PwFaceDescriptorDo that = (PwFaceDescriptorDo) o;
        // Arrays.equals on float arrays compares elements as Float.equals does, so NaN entries
        // match NaN and 0.0f differs from -0.0f; the quality follows the same rule through
        // Float.compare.
        return Float.compare(that.quality, quality) == 0 &&
                Arrays.equals(descriptor, that.descriptor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(Arrays.hashCode(descriptor), quality);
    }
}
