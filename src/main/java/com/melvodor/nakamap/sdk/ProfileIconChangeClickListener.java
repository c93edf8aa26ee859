/*
 * On an icon-change click, logs a stats event and writes picture type 1, the token and the user
 * uid into the PROFILE preferences. It then shows a PictureSourceDialog titled for icon updates.
 * It matches the cover listener except for the type value, the event name and the title string.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class ProfileIconChangeClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final Bundle arguments;

	public ProfileIconChangeClickListener(final ProfileActivity.ProfileFragment fragment,
			final Bundle arguments) {
		this.fragment = fragment;
		this.arguments = arguments;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent("BUTTON-CHANGE_ICON");

		// picture type 1: icon image
		PreferenceStore.setValue(
				"PROFILE",
				"PICTURE_TYPE",
				Integer.valueOf(1));
		// Values come from the argument bundle given at construction, and a missing key yields
		// null from getString.
		PreferenceStore.setValue(
				"PROFILE", "TOKEN",
				arguments.getString("ARGS_TOKEN"));
		PreferenceStore.setValue(
				"PROFILE", "USER_UID",
				arguments.getString("ARGS_USER_UID"));

		final PictureSourceDialog action = PictureSourceDialog.newInstance(
				ResourceLookup.getResourceId("string", "lobi_update_icon"),
				false,
				false);
		action.show(
				fragment.getFragmentManager(),
				PictureSourceDialog.class.getCanonicalName());
	}

}
