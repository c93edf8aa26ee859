package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Closes the dialog, then reloads the user's images on the same activity.
 */
public final class DismissAndReloadImagesRunnable implements Runnable {
    
    final ProfileActivity.ImagesHolder callback;

    public DismissAndReloadImagesRunnable(final ProfileActivity.ImagesHolder callback) {
        
        this.callback = callback;
    }

    @Override
    public final void run() {
        
        callback.dialog.dismiss();
        // The activity stays open, and the images are fetched again for callback.userId.
        callback.activity.getUserImages(callback.userId);
    }

}
