/*
 * Face rectangle that also carries a byte array; equality and hashing cover both the rectangle and
 * the array's contents.
 */
package pl.edu.agh.biowiz.model.detected;

import java.util.Arrays;
import java.util.Objects;

public class NaskDetectedFace extends DetectedFace {
    /**
     * Kept by reference, not copied, so changes through getData or the caller's array alter equals
     * and hashCode.
     */
    private final byte[] data;

    public NaskDetectedFace(int x, int y, int width, int height, byte[] data) {
        super(x, y, width, height);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        return o instanceof NaskDetectedFace && Arrays.equals(data, ((NaskDetectedFace) o).data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), Arrays.hashCode(data));
    }
}
