/*
 * Extends a rectangle with extra detection bytes and folds those bytes into the inherited equality
 * and hash.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Arrays;
import java.util.Objects;

public class NaskDetectedFaceDo extends ImageRectangleDo {

    private byte[] additionalDetectionData;

    private NaskDetectedFaceDo() {
        // for object mapping
    }

    public NaskDetectedFaceDo(int x, int y, int width, int height, byte[] additionalDetectionData) {
        super(x, y, width, height);
        this.additionalDetectionData = additionalDetectionData;
    }

    public byte[] getAdditionalDetectionData() {
        return additionalDetectionData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The superclass compares its own fields first; the byte array then decides by content.
        if (!super.equals(o)) return false;
        NaskDetectedFaceDo that = (NaskDetectedFaceDo) o;
        return Arrays.equals(additionalDetectionData, that.additionalDetectionData);
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash with a content hash of the bytes, so content-equal arrays
        // give equal hashes.
        return Objects.hash(super.hashCode(), Arrays.hashCode(additionalDetectionData));
    }
}
