/*
 * Reads the cached "public" group list for the signed-in user off the UI thread, turns it into
 * list items with createItems and posts a DiskLoadResultTask to the activity's UI thread.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;

import java.util.List;

final class DiskLoadTask implements Runnable {
    final PublicGroupListFragment fragment;
    final UserInfo account;

    DiskLoadTask(PublicGroupListFragment fragment, UserInfo account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public final void run() {
        GroupList result = PreferenceStore.getGroupList("public", SessionManager.getCurrentUser().uid);
        List<BaseGroupListFragment.GroupItem> items = BaseGroupListFragment.createItems(this.fragment.context, result.groups);
        Activity activity = this.fragment.getActivity();
        // A detached fragment has no activity, so the result is dropped.
        if (activity != null) {
            activity.runOnUiThread(new DiskLoadResultTask(this.fragment, this.account, items));
        }
    }
}
