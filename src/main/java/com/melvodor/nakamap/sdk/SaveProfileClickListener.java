/*
 * Save button of profile edit mode. It passes the token, the user uid, the current name and bio
 * text and the display views to saveProfile, then toggles edit mode.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.UIEditText;

public final class SaveProfileClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final UIEditText nameField;
	final UIEditText bioField;
	final TextView nameView;
	final TextView bioView;

	public SaveProfileClickListener(final ProfileActivity.ProfileFragment fragment,
			final UIEditText nameField,
			final UIEditText bioField,
			final TextView nameView,
			final TextView bioView) {
		this.fragment = fragment;
		this.nameField = nameField;
		this.bioField = bioField;
		this.nameView = nameView;
		this.bioView = bioView;
	}

	@Override
	public final void onClick(final View v) {
		// Field text is read at click time, so the values sent are what the user typed just before
		// saving.
		ProfileActivity.ProfileFragment.saveProfile(
				fragment,
				fragment.getArguments()
					.getString("ARGS_TOKEN"),
				fragment.getArguments()
					.getString("ARGS_USER_UID"),
				nameField.getText().toString(),
				bioField.getText().toString(),
				nameView,
				bioView);
		// Toggling after saveProfile is called means edit mode changes only once the save has been
		// started.
		fragment.toggleEditMode();
	}

}
