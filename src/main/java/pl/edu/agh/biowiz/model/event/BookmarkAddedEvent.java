/*
 * Event holding a bookmark that was added; the constructor rejects null with NullPointerException.
 */
package pl.edu.agh.biowiz.model.event;

import java.util.Objects;

import pl.edu.agh.biowiz.model.media.Bookmark;

public class BookmarkAddedEvent {
    private final Bookmark bookmark;

    public BookmarkAddedEvent(Bookmark bookmark) {
        this.bookmark = Objects.requireNonNull(bookmark);
    }

    public Bookmark getBookmark() {
        return bookmark;
    }
}
