package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * The second tutorial step closed: the wait dialog ends the tutorial.
 */
public final class RefreshCallback2 implements Tutorial.Step.Popup.Listener {

    final GroupListActivity activity;

    public RefreshCallback2(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override public final void onDismiss() {
        GroupListActivity.showLoadingDialog(activity);
    }
}
