/*
 * Process-wide singleton list of picked media. Every static method locks on the one instance, so
 * adds, clears, counts and reads from different threads do not interleave. getSelected hands out
 * the earliest remaining item, and prepare keeps the count and that item in step with the files
 * still on disk.
 */
package com.melvodor.nakamap.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The media picked for the next post, oldest first.
 */
final class MediaSelection {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final MediaSelection instance = new MediaSelection();

    private final List<MediaList.MediaItem> items = new ArrayList<MediaList.MediaItem>();

    private MediaSelection() {
    }

    static MediaSelection getInstance() {
        return instance;
    }

    /**
     * Drops picked items whose file is gone.
     */
    static void prepare() {
        synchronized (instance) {
            // An explicit iterator is used because removing from the list inside a for-each loop
            // would throw ConcurrentModificationException.
            for (Iterator<MediaList.MediaItem> it = instance.items.iterator(); it.hasNext();) {
                if (!new File(it.next().path).exists()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Null when nothing is picked.
     */
    static MediaList.MediaItem getSelected() {
        synchronized (instance) {
            return instance.items.isEmpty() ? null : instance.items.get(0);
        }
    }

    static void add(MediaList.MediaItem item) {
        synchronized (instance) {
            instance.items.add(item);
        }
    }

    static int getCount() {
        synchronized (instance) {
            return instance.items.size();
        }
    }

    static void clear() {
        synchronized (instance) {
            instance.items.clear();
        }
    }
}
