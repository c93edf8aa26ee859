package com.melvodor.nakamap.sdk;

/**
 * Receives the events of a group's live stream, on the UI thread.
 */
public interface ChatEventListener {
    void onMessage(ChatEvent event);
}
