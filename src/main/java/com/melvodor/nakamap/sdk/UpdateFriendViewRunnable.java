/*
 * Applies a loaded profile to the profile screen. It dismisses the loading dialog and sets the
 * add-friend container's visibility from the group uid and contact state. It then passes the
 * response's user to the profile fragment if that fragment is present.
 */
package com.melvodor.nakamap.sdk;

import android.text.TextUtils;
import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

import java.util.List;

public final class UpdateFriendViewRunnable implements Runnable {

	final ProfileActivity.ProfileCallback callback;
	final String groupUid;
	final ApiResponses.ProfileResponse response;

	public UpdateFriendViewRunnable(final ProfileActivity.ProfileCallback callback,
			final String groupUid,
			final ApiResponses.ProfileResponse response) {
		this.callback = callback;
		this.groupUid = groupUid;
		this.response = response;
	}

	@Override
	public final void run() {
		this.callback.loadingDialog.dismiss();
		final View addFriendContainer =
				this.callback.activity.findViewById(ResourceLookup.getResourceId("id",
						"lobi_profile_profile_activity_add_friend_container"));
		final List<UserInfo> friendList = SessionManager.getContacts();
		// A non-empty group uid always shows the container. Otherwise, a non-friend is shown it only
		// when contactId is -1, and a friend leaves it unchanged.
		if (!TextUtils.isEmpty(this.groupUid)) {
			addFriendContainer.setVisibility(View.VISIBLE);
		} else {
			// The friend check uses the contact list's contains method, so its result depends on
			// how UserInfo defines equality.
			if (!friendList.contains(this.response.user)) {
				addFriendContainer
				.setVisibility(this.response.user.contactId == -1L
						? View.VISIBLE : View.GONE);
			}
		}
		// The fragment is looked up by id at run time; if it is absent, the profile is not
		// updated, but the visibility change has already been applied.
		final ProfileActivity.ProfileFragment profile = (ProfileActivity.ProfileFragment) this.callback.activity.getSupportFragmentManager().findFragmentById(
				ResourceLookup.getResourceId("id", "lobi_fragment"));
		if (profile != null) {
			profile.updateProfile(this.response.user);
		}
	}

}
