/*
 * NASK face rectangle that also carries a byte array.
 */
package pl.edu.agh.biowiz.model.mark;

import java.util.Arrays;
import java.util.Objects;

public class NaskDetectedFace extends DetectedFace {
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
        // Equal only when the parent comparison holds, the other object is a NaskDetectedFace and
        // the arrays match element by element.
        return super.equals(o) && o instanceof NaskDetectedFace &&
                Arrays.equals(data, ((NaskDetectedFace) o).data);
    }

    @Override
    public int hashCode() {
        // Uses the array's content hash, so faces that are equal under equals also hash alike.
        return Objects.hash(super.hashCode(), Arrays.hashCode(data));
    }
}
