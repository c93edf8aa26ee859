package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Behaves the same as LeaveEditModeClickListener: it logs BUTTON-EDIT_PROFILE, then toggles edit
 * mode.
 */
public final class EditProfileButtonListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;

	public EditProfileButtonListener(final ProfileActivity.ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent(
				"BUTTON-EDIT_PROFILE");
		fragment.toggleEditMode();
	}

}
