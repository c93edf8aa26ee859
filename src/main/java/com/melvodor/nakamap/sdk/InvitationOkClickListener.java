/*
 * Click handler for the OK button of a dialog on the invitation screen; it holds the activity and
 * the dialog it was built with.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.invitation.InvitationActivity;
import com.melvodor.libnakamap.components.CustomDialog;

public final class InvitationOkClickListener implements View.OnClickListener {
	final InvitationActivity activity;
	final CustomDialog dialog;

	/**
	 * The dialog passed here is the one the click closes.
	 */
	public InvitationOkClickListener(InvitationActivity activity, CustomDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Only dismisses the dialog; the stored activity is not used here.
		this.dialog.dismiss();
	}

}
