package com.melvodor.nakamap.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * Reloads the group list for the new account when the current user changes.
 */
public final class AccountChangeReceiver extends BroadcastReceiver {

    final GroupListActivity activity;

    public AccountChangeReceiver(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override public final void onReceive(Context context, Intent intent) {
        activity.reload();
    }
}
