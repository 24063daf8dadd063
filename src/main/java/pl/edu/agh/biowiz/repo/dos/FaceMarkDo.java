/*
 * Records a face marked on a media item and linked to a subject: the original rectangle, optional
 * face data of two kinds, a description, an optional position, a completion flag and a timestamp.
 * Construction rejects null for the id, both linked ids, the rectangle and the description; the
 * rest may be null. Equality compares every field.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Objects;
import java.util.UUID;

public class FaceMarkDo {

    private UUID id;
    private UUID mediaItemId;
    private UUID subjectId;
    private ImageRectangleDo originalRectangle;
    private PwFaceDataDo pwFaceData;
    private NaskFaceDataDo naskFaceData;
    private String description;
    private Long position;
    private Boolean initializationCompleted;
    private long timestamp;

    private FaceMarkDo() {
        // for object mapping
    }

    public FaceMarkDo(UUID id, UUID mediaItemId, UUID subjectId, ImageRectangleDo originalRectangle, PwFaceDataDo pwFaceData, NaskFaceDataDo naskFaceData, String description, Long position, Boolean initializationCompleted, long timestamp) {
        this.id = Objects.requireNonNull(id);
        this.mediaItemId = Objects.requireNonNull(mediaItemId);
        this.subjectId = Objects.requireNonNull(subjectId);
        this.originalRectangle = Objects.requireNonNull(originalRectangle);
        // The two face data objects, the position and the initialization flag are taken as given
        // and may be null; equals and hashCode handle those nulls through Objects.
        this.pwFaceData = pwFaceData;
        this.naskFaceData = naskFaceData;
        this.description = Objects.requireNonNull(description);
        this.position = position;
        this.initializationCompleted = initializationCompleted;
        this.timestamp = timestamp;
    }

    public UUID getId() {
        return id;
    }

    public UUID getMediaItemId() {
        return mediaItemId;
    }

    public UUID getSubjectId() {
        return subjectId;
    }

    public ImageRectangleDo getOriginalRectangle() {
        return originalRectangle;
    }

    public PwFaceDataDo getPwFaceData() {
        return pwFaceData;
    }

    public NaskFaceDataDo getNaskFaceData() {
        return naskFaceData;
    }

    public String getDescription() {
        return description;
    }

    public Long getPosition() {
        return position;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Null when the flag was never set, for example after mapping data that lacks it.
     */
    public Boolean isInitializationCompleted() {
        return initializationCompleted;
    }

    @Override
    public boolean equals(Object o) {
        // There is no identity shortcut, so a mark compared with itself still walks every field,
        // and the result is still true.
        if (o == null || getClass() != o.getClass()) return false;
        FaceMarkDo that = (FaceMarkDo) o;
        // Objects.equals boxes both long timestamps to Long, which compares the same values as ==
        // would.
        return Objects.equals(id, that.id) &&
                Objects.equals(mediaItemId, that.mediaItemId) &&
                Objects.equals(subjectId, that.subjectId) &&
                Objects.equals(originalRectangle, that.originalRectangle) &&
                Objects.equals(pwFaceData, that.pwFaceData) &&
                Objects.equals(naskFaceData, that.naskFaceData) &&
                Objects.equals(description, that.description) &&
                Objects.equals(position, that.position) &&
                Objects.equals(initializationCompleted, that.initializationCompleted) &&
                Objects.equals(timestamp, that.timestamp);
    }

    @Override
    public int hashCode() {
        // The id is left out of the hash while equals checks it, so marks differing only by id
        // collide in hashed collections, yet equal marks still hash equally.
        return Objects.hash(mediaItemId, subjectId, originalRectangle, pwFaceData, naskFaceData, description, position, initializationCompleted, timestamp);
    }
}
