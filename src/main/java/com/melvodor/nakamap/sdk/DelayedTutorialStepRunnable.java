package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * Shows a delayed tutorial popup, unless the group list is closing by then.
 */
public final class DelayedTutorialStepRunnable implements Runnable {

    final GroupListActivity activity;
    final Tutorial.Step.Popup popup;

    public DelayedTutorialStepRunnable(GroupListActivity activity, Tutorial.Step.Popup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override public final void run() {
        if (!activity.isFinishing()) {
            popup.show();
        }
    }
}
