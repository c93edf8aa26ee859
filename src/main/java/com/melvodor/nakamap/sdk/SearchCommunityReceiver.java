package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;

/**
 * Adds no handling of its own. Every broadcast goes to BroadcastReceiverBase, which is built with
 * activity2.
 */
public final class SearchCommunityReceiver extends BroadcastReceiverBase {

    final SearchCommunityActivity activity;

    public SearchCommunityReceiver(SearchCommunityActivity activity, Activity activity2) {
        super(activity2);

        this.activity = activity;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
