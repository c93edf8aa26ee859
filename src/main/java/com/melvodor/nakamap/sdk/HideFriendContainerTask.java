package com.melvodor.nakamap.sdk;

import android.widget.FrameLayout;

/**
 * Hides the add-friend container (GONE) that ProfileUiUpdateTask may have shown.
 */
final class HideFriendContainerTask implements Runnable {
    final ToastTask task;

    HideFriendContainerTask(final ToastTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ((FrameLayout)this.task.task.activity.findViewById(ResourceLookup.getResourceId("id", "lobi_profile_profile_activity_add_friend_container"))).setVisibility(8);
    }
}
