package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Behaves the same as EditProfileClickListener2: it logs BUTTON-EDIT_PROFILE, then toggles edit
 * mode.
 */
public final class EditProfileButtonListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;

	public EditProfileButtonListener(final ProfileActivity.ProfileFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent(
				"BUTTON-EDIT_PROFILE");
		fragment.toggleEditMode();
	}

}
