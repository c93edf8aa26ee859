/*
 * Runnable for a block-users callback that dismisses the callback's dialog and then finishes its
 * activity, reading both from the callback only when it runs.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Same steps as DismissAndFinishRunnable, for a BlockUsersCallback.
 */
public final class BlockDismissAndFinishRunnable implements Runnable {
    
    final ProfileActivity.BlockUsersCallback callback;

    public BlockDismissAndFinishRunnable(final ProfileActivity.BlockUsersCallback callback) {
        
        this.callback = callback;
    }

    @Override
    public final void run() {
        
        callback.dialog.dismiss();
        callback.activity.finish();
    }

}
