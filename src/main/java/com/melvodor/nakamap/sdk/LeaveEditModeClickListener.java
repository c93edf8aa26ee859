/*
 * On click, logs the BUTTON-EDIT_PROFILE event and then calls toggleEditMode on the profile
 * fragment, so each tap flips edit mode.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class LeaveEditModeClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;

	public LeaveEditModeClickListener(final ProfileActivity.ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent(
				"BUTTON-EDIT_PROFILE");
		fragment.toggleEditMode();
	}

}
