/*
 * Click listener that finishes the public groups activity it holds, closing that list screen when
 * tapped.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsActivity;

// 閉じる
public final class PublicGroupsCloseClickListener implements View.OnClickListener {
    
    final ProfilePublicGroupsActivity activity;

    public PublicGroupsCloseClickListener(final ProfilePublicGroupsActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        
        activity.finish();
    }

}
