/*
 * Does the same navigation as PublicGroupMoreClickListener and logs the same event. It differs
 * only in reading the user uid and name from the fragment's arguments at click time rather than
 * from a stored bundle.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class PublicGroupsHeaderClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;

	public PublicGroupsHeaderClickListener(final ProfileActivity.ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent("BUTTON-PROFILE-PUBLIC-GROUP-MORE");
		final Bundle bundle = new Bundle();
		bundle.putString("path", "/profile/public_groups");
		bundle.putString("EXTRA_USER_UID",
				this.fragment.getArguments().getString("ARGS_USER_UID"));
		bundle.putString("EXTRA_USER_NAME",
				this.fragment.getArguments().getString("ARGS_USER_NAME"));
		ActivityNavigation.open(bundle);
	}

}
