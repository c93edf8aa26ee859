/*
 * Holds one process-wide map of cached chat entries; getInstance returns the same object for every
 * context, and clear empties it under the object's lock.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Chats kept in memory for the process, by key.
 */
final class ChatCache {

    private static final ChatCache instance = new ChatCache();

    private final Map<String, Object> entries = new HashMap<String, Object>();

    private ChatCache() {
    }

    static ChatCache getInstance(Context context) {
        return instance;
    }

    synchronized void clear() {
        entries.clear();
    }
}
