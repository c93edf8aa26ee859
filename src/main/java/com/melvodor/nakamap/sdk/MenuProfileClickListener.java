/*
 * Click listener that opens the profile screen for the user it was constructed with, passing that
 * same UserInfo as both arguments of ProfileActivity.startProfile.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.activity.sdk.MenuActivity;

public final class MenuProfileClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    final UserInfo user;

    public MenuProfileClickListener(final MenuActivity activity, final UserInfo user) {
        
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onClick(final View view) {
        
        ProfileActivity.startProfile(user, user);
    }

}
