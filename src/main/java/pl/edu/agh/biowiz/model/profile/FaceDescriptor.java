/*
 * FaceDescriptor is the base for face descriptors, pairing a non-null descriptor value with a
 * quality score. Subclasses supply descriptorEquals to compare descriptor contents, which equals
 * uses together with exact quality equality, while hashCode hashes the contents and the quality.
 */
package pl.edu.agh.biowiz.model.profile;

import java.util.Arrays;
import java.util.Objects;

public abstract class FaceDescriptor<T> {

    private final T descriptor;
    private final float quality;

    /**
     * A null descriptor is rejected with NullPointerException.
     */
    FaceDescriptor(T descriptor, float quality) {
        this.descriptor = Objects.requireNonNull(descriptor);
        this.quality = quality;
    }

    public T getDescriptor() {
        return descriptor;
    }

    public float getQuality() {
        return quality;
    }

    abstract boolean descriptorEquals(T aDesc, T bDesc);

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FaceDescriptor<T> that = (FaceDescriptor<T>) o;
        // Quality is compared with ==, so the scores must match exactly; the descriptor must be an
        // array before the subclass comparison runs.
        return quality == that.quality && descriptor.getClass().isArray() && descriptorEquals(descriptor, that.descriptor);
    }

    @Override
    public int hashCode() {
        // content-based hash, so it agrees with descriptorEquals for array descriptors
        return Objects.hash(Arrays.deepHashCode(new Object[]{descriptor}), quality);
    }
}
