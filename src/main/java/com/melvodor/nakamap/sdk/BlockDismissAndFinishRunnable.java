package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Same steps as DismissAndFinishRunnable, for a BlockUsersCallback.
 */
public final class BlockDismissAndFinishRunnable implements Runnable {
    
    final ProfileActivity.BlockUsersCallback holder;

    public BlockDismissAndFinishRunnable(final ProfileActivity.BlockUsersCallback holder) {
        
        this.holder = holder;
    }

    @Override
    public final void run() {
        
        // Dismiss comes before finish so the dialog does not outlive its activity's window.
        holder.dialog.dismiss();
        holder.activity.finish();
    }

}
