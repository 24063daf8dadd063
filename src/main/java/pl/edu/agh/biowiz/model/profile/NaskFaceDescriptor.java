/*
 * Face descriptor held as a byte array, with content comparison and an empty placeholder instance.
 */
package pl.edu.agh.biowiz.model.profile;

import java.util.Arrays;

public final class NaskFaceDescriptor extends FaceDescriptor<byte[]> {

    public NaskFaceDescriptor(byte[] descriptor, float quality) {
        super(descriptor, quality);
    }

    /**
     * A zero-length array with quality 0.0, which equals any other empty instance.
     */
    public static NaskFaceDescriptor empty() {
        return new NaskFaceDescriptor(new byte[0], 0.0f);
    }

    @Override
    boolean descriptorEquals(byte[] aDesc, byte[] bDesc) {
        return Arrays.equals(aDesc, bDesc);
    }
}
