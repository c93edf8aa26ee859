package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Logs BUTTON-EDIT_PROFILE and toggles the fragment's edit mode on every click.
 */
public final class EditProfileClickListener2 implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;

	public EditProfileClickListener2(final ProfileActivity.ProfileFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent(
				"BUTTON-EDIT_PROFILE");
		fragment.toggleEditMode();
	}

}
