package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Closes the holder's dialog, then finishes the holder's activity.
 */
public final class DismissAndFinishRunnable implements Runnable {
    
    final ProfileActivity.RemoveMemberCallback holder;

    public DismissAndFinishRunnable(final ProfileActivity.RemoveMemberCallback holder) {
        
        this.holder = holder;
    }

    @Override
    public final void run() {
        
        // The dialog is dismissed before finish() so it is not still attached when its activity's
        // window goes away.
        holder.dialog.dismiss();
        holder.activity.finish();
    }

}
