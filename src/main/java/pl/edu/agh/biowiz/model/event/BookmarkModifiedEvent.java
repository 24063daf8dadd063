/*
 * Event holding a bookmark that changed; a null bookmark makes the constructor throw
 * NullPointerException.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.Objects;

import pl.edu.agh.biowiz.model.media.Bookmark;

public class BookmarkModifiedEvent {
    private final Bookmark bookmark;

    public BookmarkModifiedEvent(Bookmark bookmark) {
        this.bookmark = Objects.requireNonNull(bookmark);
    }

    public Bookmark getBookmark() {
        return bookmark;
    }
}
