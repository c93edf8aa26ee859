package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Same steps as DismissAndReloadImagesRunnable, for an ImagesHolder2.
 */
public final class DismissAndReloadImagesSecondRunnable implements Runnable {
    
    final ProfileActivity.ImagesHolder2 callback;

    public DismissAndReloadImagesSecondRunnable(final ProfileActivity.ImagesHolder2 callback) {
        
        this.callback = callback;
    }

    @Override
    public final void run() {
        
        callback.dialog.dismiss();
        // The activity stays open, and the images are fetched again for callback.userId.
        callback.activity.getUserImages(callback.userId);
    }

}
