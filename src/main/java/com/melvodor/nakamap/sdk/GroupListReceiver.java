/*
 * Broadcast receiver that the fragment registers in onAttach and removes in onDestroy; on the
 * list-refreshed action it calls loadGroups, which reloads from the cache only, and it ignores
 * other actions.
 */
package com.melvodor.nakamap.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

final class GroupListReceiver extends BroadcastReceiver {

    final PublicGroupListFragment fragment;

    GroupListReceiver(PublicGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (GroupListActivity.LIST_REFRESHED_ACTION.equals(action)) {
            fragment.loadGroups();
        }
    }
}
