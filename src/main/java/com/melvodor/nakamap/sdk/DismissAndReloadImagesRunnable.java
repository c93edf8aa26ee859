package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Closes the dialog, then reloads the user's images on the same activity.
 */
public final class DismissAndReloadImagesRunnable implements Runnable {
    
    final ProfileActivity.ImagesHolder holder;

    public DismissAndReloadImagesRunnable(final ProfileActivity.ImagesHolder holder) {
        
        this.holder = holder;
    }

    @Override
    public final void run() {
        
        holder.dialog.dismiss();
        // The activity stays open, and the images are fetched again for holder.userId.
        holder.activity.getUserImages(holder.userId);
    }

}
