/*
 * Broadcast receiver for the friend search screen that passes its host activity to
 * BroadcastReceiverBase.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;

import com.melvodor.libnakamap.activity.friend.SearchFriendActivity;

/**
 * Closes the friend search (host) on ACTION_CLOSE.
 */
public final class SearchFriendBroadcastReceiver extends BroadcastReceiverBase {

    public SearchFriendBroadcastReceiver(SearchFriendActivity activity, Activity host) {
        super(host);
    }
}
