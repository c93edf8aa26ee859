package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Closes the dialog, then reloads the user's images on the same activity.
 */
public final class DismissAndReloadProfileRunnable implements Runnable {
    
    final ProfileActivity.PictureUploadCallback callback;

    public DismissAndReloadProfileRunnable(final ProfileActivity.PictureUploadCallback callback) {
        
        this.callback = callback;
    }

    @Override
    public final void run() {
        
        callback.dialog.dismiss();
        // The activity stays open, and the profile is loaded again for callback.userId.
        callback.activity.reloadProfile(callback.userId);
    }

}
