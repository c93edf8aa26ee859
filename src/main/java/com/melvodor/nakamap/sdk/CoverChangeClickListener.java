/*
 * On a cover-change click, logs a stats event and writes picture type 0, the token and the user
 * uid into the PROFILE preferences. It then shows a PictureSourceDialog titled for cover updates.
 * The values are written before the dialog is shown, so they are already stored when it appears.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class CoverChangeClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final Bundle arguments;

	public CoverChangeClickListener(final ProfileActivity.ProfileFragment fragment,
			final Bundle arguments) {
		this.fragment = fragment;
		this.arguments = arguments;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent("BUTTON-CHANGE_COVER");

		// picture type 0: cover image
		PreferenceStore.setValue(
				"PROFILE",
				"PICTURE_TYPE",
				Integer.valueOf(0));
		// The token and uid come from the argument bundle given to the constructor, and getString
		// yields null for a missing key.
		PreferenceStore.setValue(
				"PROFILE", "TOKEN",
				arguments.getString("ARGS_TOKEN"));
		PreferenceStore.setValue(
				"PROFILE", "USER_UID",
				arguments.getString("ARGS_USER_UID"));

		final PictureSourceDialog action = PictureSourceDialog.newInstance(
				ResourceLookup.getResourceId("string", "lobi_update_cover"),
				false,
				false);
		// The canonical class name serves as the fragment tag.
		action.show(fragment.getFragmentManager(),
				PictureSourceDialog.class
				.getCanonicalName());
	}

}
