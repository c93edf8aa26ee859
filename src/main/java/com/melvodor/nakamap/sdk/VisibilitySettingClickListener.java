/*
 * Tapping the visibility setting button logs its own stats event and opens the public groups
 * visibility path, the same destination the banner listener opens.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class VisibilitySettingClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;

	public VisibilitySettingClickListener(final ProfileActivity.ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent(
				"BUTTON-PROFILE-PUBLIC-GROUP-VISIBILITY-SETTING-BUTTON");
		ActivityNavigation.openPath("/profile/public_groups_visibility");
	}

}
