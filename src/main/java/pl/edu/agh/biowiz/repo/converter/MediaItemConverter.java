/*
 * Maps media items between the storage MediaItemDo, which holds images and videos in one shape
 * with an isVideo flag, and the domain types ImageMediaItem and VideoMediaItem. Reading picks the
 * subclass from the flag, and writing fills the video-only fields according to the item's runtime
 * type.
 */
package pl.edu.agh.biowiz.repo.converter;

import java.util.List;
import java.util.stream.Collectors;

import pl.edu.agh.biowiz.model.media.ImageMediaItem;
import pl.edu.agh.biowiz.model.media.MediaItem;
import pl.edu.agh.biowiz.model.media.VideoMediaItem;
import pl.edu.agh.biowiz.repo.dos.MediaItemDo;

public final class MediaItemConverter {

    private MediaItemConverter() {
        // static methods only
    }

    /**
     * The isVideo flag chooses the subtype. For an image, any stored duration and video position
     * are ignored.
     */
    private static MediaItem toMediaItem(MediaItemDo item) {
        if (item.isVideo()) {
            return new VideoMediaItem(item.getId(),
                                      item.getName(),
                                      item.getLocation(),
                                      item.getParentLocation(),
                                      item.getHash(),
                                      item.getDescription(),
                                      item.getDuration(),
                                      item.getMiniature(),
                                      item.getVideoPosition());
        } else {
            return new ImageMediaItem(item.getId(),
                                      item.getName(),
                                      item.getLocation(),
                                      item.getParentLocation(),
                                      item.getHash(),
                                      item.getDescription(),
                                      item.getMiniature());
        }
    }

    public static MediaItemDo toMediaItemDo(MediaItem item) {
        // An item that is not a video is stored with these defaults, a duration of 0L and a null
        // video position. The image branch of toMediaItem skips both values.
        Long duration = 0L;
        Long videoPosition = null;

        // The video fields are taken only when the runtime type is VideoMediaItem.
        if (item instanceof VideoMediaItem) {
            VideoMediaItem videoItem = (VideoMediaItem) item;
            duration = videoItem.getDuration();
            videoPosition = videoItem.getVideoPosition();
        }

        // An absent miniature is stored as null.
        return new MediaItemDo(item.getId(),
                               item.getName(),
                               item.getLocation(),
                               item.getParentLocation(),
                               item.getHash(),
                               item.getDescription(),
                               duration,
                               item.getMiniature().orElse(null),
                               videoPosition);
    }

    /**
     * Builds a new list in input order. Each element's class depends on its own isVideo flag, so
     * one list can mix images and videos.
     */
    public static List<MediaItem> toMediaItems(List<MediaItemDo> items) {
        return items.stream().map(MediaItemConverter::toMediaItem).collect(Collectors.toList());
    }
}
