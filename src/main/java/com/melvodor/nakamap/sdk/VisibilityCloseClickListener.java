/*
 * Click listener that finishes the public-group visibility activity it was built with, closing
 * that settings screen when tapped.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsVisibilityActivity;

// 閉じる
public final class VisibilityCloseClickListener implements View.OnClickListener {
    
    final ProfilePublicGroupsVisibilityActivity activity;

    public VisibilityCloseClickListener(final ProfilePublicGroupsVisibilityActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        
        activity.finish();
    }

}
