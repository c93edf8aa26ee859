/*
 * Click listener on the visibility screen that records a stats event for the tap and then
 * navigates to the community path through ActivityNavigation.openPath.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsVisibilityActivity;

// コミュニティへ
public final class VisibilityCommunityClickListener implements View.OnClickListener {
    
    final ProfilePublicGroupsVisibilityActivity activity;

    public VisibilityCommunityClickListener(final ProfilePublicGroupsVisibilityActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        
        // The event is reported before the navigation call.
        StatsReporter.reportEvent("BUTTON-PROFILE-PUBLIC-GROUP-VISIBILITY-TO-COMMUNITY-BUTTON");
        ActivityNavigation.openPath("/community");
    }

}
