/*
 * Edit-profile button handler that logs a stats event and then calls editProfile on the fragment
 * in the lobi_fragment container. The cast requires that fragment to be a ProfileFragment.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class EditProfileClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public EditProfileClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        StatsReporter.reportEvent("BUTTON-EDIT_PROFILE");
        ((ProfileActivity.ProfileFragment)this.activity.getSupportFragmentManager().findFragmentById(ResourceLookup.getResourceId("id", "lobi_fragment"))).editProfile();
    }
}
