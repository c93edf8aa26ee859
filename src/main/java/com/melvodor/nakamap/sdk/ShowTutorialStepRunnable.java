/*
 * Runnable that opens one tutorial popup when posted, for example after the group list is laid
 * out.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * Shows a tutorial popup over the group list.
 */
public final class ShowTutorialStepRunnable implements Runnable {

    final GroupListActivity activity;
    final Tutorial.Step.Popup popup;

    public ShowTutorialStepRunnable(GroupListActivity activity, Tutorial.Step.Popup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override public final void run() {
        // Tutorial.Step.Popup.show also records the step as shown in PreferenceStore.
        popup.show();
    }
}
