package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * The second tutorial step closed: the wait dialog ends the tutorial.
 */
public final class SecondStepDismissListener implements Tutorial.Step.Popup.Listener {

    final GroupListActivity activity;

    public SecondStepDismissListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override public final void onDismiss() {
        GroupListActivity.showLoadingDialog(activity);
    }
}
