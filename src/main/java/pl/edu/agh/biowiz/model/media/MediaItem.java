/*
 * MediaItem is the shared base for media files, holding a location, a parent location, a content
 * hash, a description and an optional miniature on top of the named identity. All four strings are
 * required at construction, and the miniature may be null. Equality and hashing use these five
 * fields, comparing the miniature by content, but leave out the inherited id and name.
 */
package pl.edu.agh.biowiz.model.media;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import pl.edu.agh.biowiz.model.NamedItem;

public abstract class MediaItem extends NamedItem {

    private final String location;
    private final String parentLocation;
    private final String hash;
    private final String description;
    private final byte[] miniature;

    /**
     * Package-private, so only subclasses in this package can construct items; a null location,
     * parentLocation, hash or description throws NullPointerException.
     */
    MediaItem(UUID id, String name, String location, String parentLocation, String hash, String description, byte[] miniature) {
        super(id, name);
        this.location = Objects.requireNonNull(location);
        this.parentLocation = Objects.requireNonNull(parentLocation);
        this.hash = Objects.requireNonNull(hash);
        this.description = Objects.requireNonNull(description);
        this.miniature = miniature;
    }

    public String getLocation() {
        return location;
    }

    public String getParentLocation() {
        return parentLocation;
    }

    public String getHash() {
        return hash;
    }

    public String getDescription() {
        return description;
    }

    public Optional<byte[]> getMiniature() {
        return Optional.ofNullable(miniature);
    }

    /**
     * The location alone is shown, so two items at one location print the same.
     */
    @Override
    public String toString() {
        return getLocation();
    }

    /**
     * Two items with different ids but the same location, parent, hash, description and miniature
     * bytes are equal here; the subclass must match exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaItem mediaItem = (MediaItem) o;
        return Objects.equals(location, mediaItem.location) &&
                Objects.equals(parentLocation, mediaItem.parentLocation) &&
                Objects.equals(hash, mediaItem.hash) &&
                Objects.equals(description, mediaItem.description) &&
                Arrays.equals(miniature, mediaItem.miniature);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode matches the Arrays.equals test above, so equal miniatures with distinct
        // array instances hash alike.
        return Objects.hash(location, parentLocation, hash, description, Arrays.hashCode(miniature));
    }
}
