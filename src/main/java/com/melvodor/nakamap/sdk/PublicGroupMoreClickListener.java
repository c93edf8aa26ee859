/*
 * Opens the public groups list for the profile's user. It logs a stats event and navigates to the
 * public groups path, passing the user uid and name from the argument bundle captured at
 * construction.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class PublicGroupMoreClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final Bundle arguments;

	public PublicGroupMoreClickListener(final ProfileActivity.ProfileFragment fragment,
			final Bundle arguments) {
		this.fragment = fragment;
		this.arguments = arguments;
	}

	@Override
	public final void onClick(final View v) {
		StatsReporter.reportEvent("BUTTON-PROFILE-PUBLIC-GROUP-MORE");
		final Bundle bundle = new Bundle();
		bundle.putString("path", "/profile/public_groups");
		// ARGS_ keys are renamed to EXTRA_ keys in the navigation bundle.
		bundle.putString("EXTRA_USER_UID",
				this.arguments.getString("ARGS_USER_UID"));
		bundle.putString("EXTRA_USER_NAME",
				this.arguments.getString("ARGS_USER_NAME"));
		ActivityNavigation.open(bundle);
	}

}
