/*
 * Runnable run after a profile save. It makes both text views visible first, then replaces each
 * text only when the new value is non-null, so a null leaves the text already shown.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Closes the dialog and fills the name, description and optional group views from the callback.
 */
public final class ProfileInfoUpdateRunnable implements Runnable {
    
    final ProfileActivity.ProfileSaveCallback callback;

    public ProfileInfoUpdateRunnable(final ProfileActivity.ProfileSaveCallback callback) {
        
        this.callback = callback;
    }

    @Override
    public final void run() {
        
        callback.dialog.dismiss();

        // Visibility is set before the null checks, so the views appear even when neither text
        // changes.
        callback.nameView.setVisibility(View.VISIBLE);
        callback.bioView.setVisibility(View.VISIBLE);

        if (callback.nameText != null) {

            callback.nameView.setText(callback.nameText);

            // The group caption is a formatted resource built from the new name, and is set only
            // when a group view exists.
            if (callback.groupView != null)
                callback.groupView.setText(callback.activity.getString(ResourceLookup.getResourceId("string", "lobi_profile_public_group"), callback.nameText));
        }

        if (callback.bioText != null)
            callback.bioView.setText(callback.bioText);
    }

}
