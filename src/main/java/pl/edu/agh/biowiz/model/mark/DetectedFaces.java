/*
 * Holds face detection results as separate optional lists for PW and NASK faces. An empty Optional
 * marks an absent list, which differs from an empty list, and null Optionals are rejected.
 */
package pl.edu.agh.biowiz.model.mark;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class DetectedFaces {
    private final Optional<List<PwDetectedFace>> pwFaces;
    private final Optional<List<NaskDetectedFace>> naskFaces;

    public DetectedFaces(Optional<List<PwDetectedFace>> pwFaces, Optional<List<NaskDetectedFace>> naskFaces) {
        this.pwFaces = Objects.requireNonNull(pwFaces);
        this.naskFaces = Objects.requireNonNull(naskFaces);
    }

    public Optional<List<PwDetectedFace>> getPwFaces() {
        return pwFaces;
    }

    public Optional<List<NaskDetectedFace>> getNaskFaces() {
        return naskFaces;
    }
}
