package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;

/**
 * Adds no handling of its own. Every broadcast goes to BroadcastReceiverBase, which is built with
 * host.
 */
public final class SearchCommunityReceiver extends BroadcastReceiverBase {

    final SearchCommunityActivity activity;

    public SearchCommunityReceiver(SearchCommunityActivity activity, Activity host) {
        super(host);

        this.activity = activity;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
