/*
 * Media mark tying a subject to a face rectangle, with separate PW and NASK face data and a flag
 * for completed initialization. The constructor first runs MediaMark's null checks and then
 * requires each face data to pass isValid, so no mark can hold a descriptor without its detected
 * face.
 */
package pl.edu.agh.biowiz.model.mark;

import com.google.common.base.Preconditions;

import java.util.UUID;

import pl.edu.agh.biowiz.model.facedata.NaskFaceData;
import pl.edu.agh.biowiz.model.facedata.PwFaceData;

public class FaceMark extends MediaMark {
    private static final String ILLEGAL_ARGUMENT_WARNING =
            "Detected face cannot be empty for non empty descriptor";

    private final ImageRectangle originalRectangle;
    private final PwFaceData pwFaceData;
    private final NaskFaceData naskFaceData;
    /**
     * Boxed, so it may hold null, unlike the primitive timestamp.
     */
    private final Boolean initializationCompleted;

    public FaceMark(
            UUID id,
            UUID mediaItemId,
            UUID subjectId,
            ImageRectangle originalRectangle,
            PwFaceData pwFaceData,
            NaskFaceData naskFaceData,
            String description,
            Long position,
            Boolean initializationCompleted,
            long timestamp) {
        super(id, mediaItemId, subjectId, description, position, timestamp);
        this.originalRectangle = originalRectangle;

        // Throws IllegalArgumentException with the warning when a descriptor is present but its
        // face is missing; a null face data fails here with NullPointerException instead.
        Preconditions.checkArgument(pwFaceData.isValid(), ILLEGAL_ARGUMENT_WARNING);
        Preconditions.checkArgument(naskFaceData.isValid(), ILLEGAL_ARGUMENT_WARNING);

        this.pwFaceData = pwFaceData;
        this.naskFaceData = naskFaceData;
        this.initializationCompleted = initializationCompleted;
    }

    public ImageRectangle getOriginalRectangle() {
        return originalRectangle;
    }

    public PwFaceData getPwFaceData() {
        return pwFaceData;
    }

    public NaskFaceData getNaskFaceData() {
        return naskFaceData;
    }

    public Boolean isInitializationCompleted() {
        return initializationCompleted;
    }
}
