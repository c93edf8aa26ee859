package com.melvodor.nakamap.sdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

import java.util.List;

/**
 * Refreshes the add-friend container and the profile fragment from a profile response.
 */
public final class UpdateFriendViewRunnable implements Runnable {

	final ProfileActivity.ProfileCallback activity;
	final String token;
	final ApiResponses.ProfileResponse response;

	public UpdateFriendViewRunnable(final ProfileActivity.ProfileCallback a,
			final String t,
			final ApiResponses.ProfileResponse r) {
		this.activity = a;
		this.token = t;
		this.response = r;
	}

	@Override
	public final void run() {
		this.activity.loadingDialog.dismiss();
		final FrameLayout addFriendContainer =
				(FrameLayout) this.activity.activity.findViewById(ResourceLookup.getResourceId("id",
						"lobi_profile_profile_activity_add_friend_container"));
		final List<UserInfo> friendList = SessionManager.getContacts();
		// A non-empty token always shows the container. Otherwise, a non-friend is shown it only
		// when contactId is -1, and a friend leaves it unchanged.
		if (!TextUtils.isEmpty(this.token)) {
			addFriendContainer.setVisibility(View.VISIBLE);
		} else {
			if (!friendList.contains(this.response.user)) {
				addFriendContainer
				.setVisibility(this.response.user.contactId == -1L
						? View.VISIBLE : View.GONE);
			}
		}
		final ProfileActivity.ProfileFragment profile = (ProfileActivity.ProfileFragment) this.activity.activity.getSupportFragmentManager().findFragmentById(
				ResourceLookup.getResourceId("id", "lobi_fragment"));
		// The fragment may be absent, in which case only the container is updated.
		if (profile != null) {
			profile.updateProfile(this.response.user);
		}
	}

}
