/*
 * Image media item that adds nothing to MediaItem beyond being a concrete type.
 */
package pl.edu.agh.biowiz.model.media;

import java.util.UUID;

public class ImageMediaItem extends MediaItem {

    public ImageMediaItem(UUID id, String name, String location, String parentLocation, String hash, String description, byte[] miniature) {
        super(id, name, location, parentLocation, hash, description, miniature);
    }
}
