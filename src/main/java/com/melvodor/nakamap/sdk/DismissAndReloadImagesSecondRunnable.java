package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Same steps as DismissAndReloadImagesRunnable, for an ImagesHolder2.
 */
public final class DismissAndReloadImagesSecondRunnable implements Runnable {
    
    final ProfileActivity.ImagesHolder2 holder;

    public DismissAndReloadImagesSecondRunnable(final ProfileActivity.ImagesHolder2 holder) {
        
        this.holder = holder;
    }

    @Override
    public final void run() {
        
        holder.dialog.dismiss();
        // The activity stays open, and the images are fetched again for holder.userId.
        holder.activity.getUserImages(holder.userId);
    }

}
