/*
 * Face descriptor held as a float array, compared element by element.
 */
package pl.edu.agh.biowiz.model.profile;

import java.util.Arrays;

public final class PwFaceDescriptor extends FaceDescriptor<float[]> {

    public PwFaceDescriptor(float[] descriptor, float quality) {
        super(descriptor, quality);
    }

    @Override
    boolean descriptorEquals(float[] aDesc, float[] bDesc) {
        return Arrays.equals(aDesc, bDesc);
    }
}
