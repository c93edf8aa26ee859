package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Closes the dialog and fills the name, id and optional group views from the holder.
 */
public final class ProfileInfoUpdateRunnable implements Runnable {
    
    final ProfileActivity.ProfileInfoHolder holder;

    public ProfileInfoUpdateRunnable(final ProfileActivity.ProfileInfoHolder holder) {
        
        this.holder = holder;
    }

    @Override
    public final void run() {
        
        holder.dialog.dismiss();

        // Both views are shown even when their text is null, so they keep whatever text they had.
        holder.nameView.setVisibility(View.VISIBLE);
        holder.idView.setVisibility(View.VISIBLE);

        // A null nameText leaves the name view and the group view unchanged.
        if (holder.nameText != null) {

            holder.nameView.setText(holder.nameText);

            // groupView is optional, and its text is a formatted string that takes nameText as its
            // argument.
            if (holder.groupView != null)
                holder.groupView.setText(holder.activity.getString(ResourceLookup.getResourceId("string", "lobi_profile_public_group"), holder.nameText));
        }

        if (holder.idText != null)
            holder.idView.setText(holder.idText);
    }

}
