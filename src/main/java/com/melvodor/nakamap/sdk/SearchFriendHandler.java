package com.melvodor.nakamap.sdk;

import android.os.Handler;
import android.os.Message;

import com.melvodor.libnakamap.activity.friend.SearchFriendActivity;

/**
 * Runs the delayed search (message 2000, the query in obj) on the thread that created it.
 */
public final class SearchFriendHandler extends Handler {

    final SearchFriendActivity activity;

    public SearchFriendHandler(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 2000) {
            activity.searchFriends((String) msg.obj);
        }
    }
}
