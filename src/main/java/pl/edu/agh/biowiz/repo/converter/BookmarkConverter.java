/*
 * Translates bookmarks between the domain Bookmark and the storage BookmarkDo field by field in
 * both directions. The list form maps only from storage to domain. The one change of shape is the
 * miniature, which the domain returns as an Optional and storage keeps as a plain value that may
 * be null.
 */
package pl.edu.agh.biowiz.repo.converter;

import java.util.List;
import java.util.stream.Collectors;

import pl.edu.agh.biowiz.model.media.Bookmark;
import pl.edu.agh.biowiz.repo.dos.BookmarkDo;

public final class BookmarkConverter {

    private BookmarkConverter() {
        // static methods only
    }

    /**
     * An absent miniature is written as null.
     */
    public static BookmarkDo toBookmarkDo(Bookmark bookmark) {
        return new BookmarkDo(bookmark.getId(),
                              bookmark.getVideoId(),
                              bookmark.getPosition(),
                              bookmark.getDuration(),
                              bookmark.getDescription(),
                              bookmark.getMiniature().orElse(null));
    }

    /**
     * The stored miniature goes to the constructor exactly as stored, null included.
     */
    public static Bookmark toBookmark(BookmarkDo bookmarkDo) {
        return new Bookmark(bookmarkDo.getId(),
                            bookmarkDo.getVideoId(),
                            bookmarkDo.getPosition(),
                            bookmarkDo.getDuration(),
                            bookmarkDo.getDescription(),
                            bookmarkDo.getMiniature());
    }

    /**
     * Returns a new list in the same order as the input, and an empty input gives an empty list.
     */
    public static List<Bookmark> toBookmarks(List<BookmarkDo> bookmarkDos) {
        return bookmarkDos.stream().map(BookmarkConverter::toBookmark).collect(Collectors.toList());
    }
}
