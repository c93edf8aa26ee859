/*
 * Hides the profile screen's add-friend container. It reaches the activity through the ToastTask's
 * friend-request callback and is run on the UI thread because it changes a view.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

final class HideFriendContainerTask implements Runnable {
    final ToastTask toastTask;

    HideFriendContainerTask(final ToastTask toastTask) {
        this.toastTask = toastTask;
    }

    @Override
    public final void run() {
        this.toastTask.callback.activity.findViewById(ResourceLookup.getResourceId("id", "lobi_profile_profile_activity_add_friend_container")).setVisibility(View.GONE);
    }
}
