/*
 * Serves media items from the shared ProjectHolder, forwarding lookups and changes unchanged. Its
 * one behaviour of its own is a listing sorted by location. A lookup by id returns an Optional, so
 * a caller must handle the empty case.
 */
package pl.edu.agh.biowiz.repo;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.edu.agh.biowiz.model.media.MediaItem;
import pl.edu.agh.biowiz.repo.holder.ProjectHolder;

/**
 * Represents source of MediaItem objects.
 */
@Service
public class MediaRepo {
    private final ProjectHolder projectHolder;

    @Autowired
    public MediaRepo(final ProjectHolder projectHolder) {
        this.projectHolder = projectHolder;
    }

    public List<MediaItem> getAll() {
        // Copies the holder's list before sorting, so the sort works on a private copy and the
        // holder's list keeps its own order.
        List<MediaItem> mediaItems = new LinkedList<>(projectHolder.getMediaItems());
        // Collator.getInstance() compares locations by the default locale's rules rather than by
        // raw character codes. For example, "a.jpg" and "B.jpg" sort as a, B, whereas raw codes
        // would put B first because 'B' is 66 and 'a' is 97.
        mediaItems.sort(Comparator.comparing(MediaItem::getLocation, Collator.getInstance()));
        // Callers get a read-only view, and any attempt to add or remove through it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(mediaItems);
    }

    public Optional<MediaItem> get(final UUID id) {
        return projectHolder.getMediaItem(id);
    }

    public void add(final MediaItem item) {
        projectHolder.addMediaItem(item);
    }

    public void remove(final UUID id) {
        projectHolder.removeMediaItem(id);
    }

    public void update(final MediaItem item) {
        projectHolder.updateMediaItem(item);
    }
}
