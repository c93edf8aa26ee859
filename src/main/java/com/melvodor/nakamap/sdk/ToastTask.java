/*
 * Asks the friend-request callback whether the given result counts as success. On success it posts
 * HideFriendContainerTask to the UI thread and shows a short toast with the callback's success
 * message. A failed result does nothing.
 */
package com.melvodor.nakamap.sdk;

import android.widget.Toast;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class ToastTask implements Runnable {
    final ProfileActivity.FriendRequestCallback callback;
    final Object result;

    public ToastTask(final ProfileActivity.FriendRequestCallback callback, final Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.callback.isSuccess(this.result)) {
            this.callback.activity.runOnUiThread(new HideFriendContainerTask(this));
            Toast.makeText(this.callback.context, this.callback.getSuccessMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
