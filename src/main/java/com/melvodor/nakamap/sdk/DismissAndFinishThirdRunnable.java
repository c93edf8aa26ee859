package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Same steps as DismissAndFinishRunnable, for a DialogHolder3.
 */
public final class DismissAndFinishThirdRunnable implements Runnable {
    
    final ProfileActivity.DialogHolder3 holder;

    public DismissAndFinishThirdRunnable(final ProfileActivity.DialogHolder3 holder) {
        
        this.holder = holder;
    }

    @Override
    public final void run() {
        
        // Dismiss comes before finish so the dialog does not outlive its activity's window.
        holder.dialog.dismiss();
        holder.activity.finish();
    }

}
