package com.melvodor.nakamap.sdk;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

import java.util.List;

final class ProfileUiUpdateTask implements Runnable {
    final ProfileLoadCallback owner;
    final ApiResponses.ProfileResponse response;

    ProfileUiUpdateTask(final ProfileLoadCallback owner, final ApiResponses.ProfileResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        // Sets the add-friend container's visibility and refreshes the profile.
        final FrameLayout frameLayout = (FrameLayout)this.owner.activity.findViewById(ResourceLookup.getResourceId("id", "lobi_profile_profile_activity_add_friend_container"));
        final List<UserInfo> contacts = SessionManager.getContacts();
        // A non-empty uid always shows the container (VISIBLE).
        if (!TextUtils.isEmpty(this.owner.uid)) {
            frameLayout.setVisibility(0);
        }
        else if (!contacts.contains(this.response.user)) {
            int visibility;
            // Not a contact: shown only when contactStatus is -1, otherwise GONE.
            if (this.response.user.contactId == -1L) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            frameLayout.setVisibility(visibility);
        }
        final ProfileActivity.ProfileFragment fragment = (ProfileActivity.ProfileFragment)this.owner.activity.getSupportFragmentManager().findFragmentById(ResourceLookup.getResourceId("id", "lobi_fragment"));
        // The fragment may be absent; then only the container changes.
        if (fragment != null) {
            fragment.updateProfile(this.response.user);
        }
    }
}
