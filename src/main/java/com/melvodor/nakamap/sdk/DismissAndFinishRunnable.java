/*
 * Holds a remove-member callback and, when run, acts on the dialog and activity that the callback
 * holds at that moment rather than at construction.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Closes the callback's dialog, then finishes the callback's activity.
 */
public final class DismissAndFinishRunnable implements Runnable {
    
    final ProfileActivity.RemoveMemberCallback callback;

    public DismissAndFinishRunnable(final ProfileActivity.RemoveMemberCallback callback) {
        
        this.callback = callback;
    }

    @Override
    public final void run() {
        
        callback.dialog.dismiss();
        callback.activity.finish();
    }

}
