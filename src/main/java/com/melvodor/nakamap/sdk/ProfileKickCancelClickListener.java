/*
 * Cancel button of the remove-member confirmation dialog. Dismissing the CustomDialog is all it
 * does, so the member is not removed and no stats event is logged.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.CustomDialog;

public final class ProfileKickCancelClickListener implements View.OnClickListener {

	final ProfileActivity.ProfileFragment fragment;
	final CustomDialog dialog;

	public ProfileKickCancelClickListener(final ProfileActivity.ProfileFragment fragment, final CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}

}
