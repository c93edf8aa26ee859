package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Same steps as DismissAndReloadProfileRunnable, for an IconUploadCallback.
 */
public final class IconDismissAndReloadProfileRunnable implements Runnable {
    
    final ProfileActivity.IconUploadCallback callback;

    public IconDismissAndReloadProfileRunnable(final ProfileActivity.IconUploadCallback callback) {
        
        this.callback = callback;
    }

    @Override
    public final void run() {
        
        callback.dialog.dismiss();
        // The activity stays open, and the profile is loaded again for callback.userId.
        callback.activity.reloadProfile(callback.userId);
    }

}
