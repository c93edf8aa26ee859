/*
 * Back-button handler for the profile screen. A click finishes the ProfileActivity it was built
 * with.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class BackClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public BackClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
