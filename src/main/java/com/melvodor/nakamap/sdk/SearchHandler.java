/*
 * Handler that runs delayed searches for the search activity: a message whose what is 2000
 * triggers activity.searchGroups with its text, and any other code is ignored.
 */
package com.melvodor.nakamap.sdk;

import android.os.Handler;
import android.os.Message;

import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;

public final class SearchHandler extends Handler {

    final SearchCommunityActivity activity;

    private long lastMessageTime = System.currentTimeMillis();

    public SearchHandler(SearchCommunityActivity activity) {
        this.activity = activity;
    }

    @Override public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        long now = System.currentTimeMillis();
        String diff = "diff: " + (now - lastMessageTime) + " ms";
        lastMessageTime = now;

        switch (msg.what) {
        // delayed search request carrying the query text
        case 2000: {
            // obj is cast to String, so senders must put the query text there, as
            // SearchTextListener does.
            String query = (String) msg.obj;
            activity.searchGroups(query);
            break;
        }
        default:
            break;
        }
    }
}
