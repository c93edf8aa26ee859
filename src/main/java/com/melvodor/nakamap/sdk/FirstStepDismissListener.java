/*
 * Holds the group list activity so the popup's onDismiss can hand control back to it;
 * showDelayedPopup decides what is shown next and when.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * The first tutorial step closed: the second follows.
 */
public final class FirstStepDismissListener implements Tutorial.Step.Popup.Listener {

    final GroupListActivity activity;

    public FirstStepDismissListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override public final void onDismiss() {
        activity.showDelayedPopup();
    }
}
