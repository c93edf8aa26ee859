/*
 * Runnable for a remove-contact callback that, when run, dismisses the callback's dialog and then
 * finishes its activity, reading both from the callback only at run time.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Same steps as DismissAndFinishRunnable, for a RemoveContactCallback.
 */
public final class RemoveContactDismissAndFinishRunnable implements Runnable {
    
    final ProfileActivity.RemoveContactCallback callback;

    public RemoveContactDismissAndFinishRunnable(final ProfileActivity.RemoveContactCallback callback) {
        
        this.callback = callback;
    }

    @Override
    public final void run() {
        
        callback.dialog.dismiss();
        callback.activity.finish();
    }

}
