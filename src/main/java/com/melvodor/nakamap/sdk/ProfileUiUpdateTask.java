/*
 * Applies a loaded profile to the profile screen. It sets the add-friend container's visibility
 * from the group uid, the current contacts and the user's contactId. It then passes the user to
 * the profile fragment when one is found.
 */
package com.melvodor.nakamap.sdk;

import android.text.TextUtils;
import android.view.View;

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
        final View addFriendContainer = this.owner.activity.findViewById(ResourceLookup.getResourceId("id", "lobi_profile_profile_activity_add_friend_container"));
        final List<UserInfo> contacts = SessionManager.getContacts();
        // A non-empty group uid always shows the container.
        if (!TextUtils.isEmpty(this.owner.groupUid)) {
            addFriendContainer.setVisibility(View.VISIBLE);
        }
        else if (!contacts.contains(this.response.user)) {
            int visibility;
            // Not a contact: shown only when contactId is -1, otherwise GONE.
            if (this.response.user.contactId == -1L) {
                visibility = View.VISIBLE;
            }
            else {
                visibility = View.GONE;
            }
            addFriendContainer.setVisibility(visibility);
        }
        final ProfileActivity.ProfileFragment fragment = (ProfileActivity.ProfileFragment)this.owner.activity.getSupportFragmentManager().findFragmentById(ResourceLookup.getResourceId("id", "lobi_fragment"));
        // When no fragment is found, the update is skipped, but the visibility change above still
        // stands.
        if (fragment != null) {
            fragment.updateProfile(this.response.user);
        }
    }
}
