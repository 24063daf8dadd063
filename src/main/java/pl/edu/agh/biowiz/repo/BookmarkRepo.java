/*
 * Exposes bookmark reads and writes to the rest of the application by forwarding each call
 * unchanged to the injected ProjectHolder, which keeps the bookmark data. The class holds no state
 * of its own, so what is stored and when it changes depends on ProjectHolder alone.
 */
package pl.edu.agh.biowiz.repo;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.edu.agh.biowiz.model.media.Bookmark;
import pl.edu.agh.biowiz.repo.holder.ProjectHolder;

/**
 * Represents source of Bookmark objects.
 */
@Service
public class BookmarkRepo {
    private final ProjectHolder projectHolder;

    @Autowired
    public BookmarkRepo(final ProjectHolder projectHolder) {
        this.projectHolder = projectHolder;
    }

    public List<Bookmark> getAllBookmarks() {
        return projectHolder.getBookmarks();
    }

    public void add(final Bookmark bookmark) {
        projectHolder.addBookmark(bookmark);
    }

    public void update(final Bookmark bookmark) {
        projectHolder.updateBookmark(bookmark);
    }

    public void remove(final UUID id) {
        projectHolder.removeBookmark(id);
    }
}
