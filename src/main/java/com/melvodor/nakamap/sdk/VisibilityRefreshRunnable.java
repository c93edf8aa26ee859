/*
 * Runnable that asks the public-group visibility activity to load its groups again, so a reload
 * can be posted and run later.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsVisibilityActivity;

public final class VisibilityRefreshRunnable implements Runnable {
    
    final ProfilePublicGroupsVisibilityActivity activity;

    public VisibilityRefreshRunnable(final ProfilePublicGroupsVisibilityActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void run() {
        
        activity.loadGroups();
    }

}
