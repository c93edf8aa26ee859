package com.melvodor.nakamap.sdk;

import android.widget.Toast;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Shows a success toast and hides the add-friend container.
 */
public final class ToastTask implements Runnable {
    final ProfileActivity.FriendRequestCallback task;
    final Object result;

    public ToastTask(final ProfileActivity.FriendRequestCallback task, final Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        // On failure nothing is shown or hidden.
        if (this.task.isSuccess(this.result)) {
            this.task.activity.runOnUiThread(new HideFriendContainerTask(this));
            Toast.makeText(this.task.context, this.task.getSuccessMessage(), 0).show();
        }
    }
}
