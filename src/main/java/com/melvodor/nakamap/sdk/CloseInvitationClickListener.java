/*
 * Closes the invitation web view screen when the view is clicked, by finishing the activity given
 * at construction.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.invitation.InvitationWebViewActivity;

public final class CloseInvitationClickListener implements View.OnClickListener {
	final InvitationWebViewActivity activity;

	public CloseInvitationClickListener(InvitationWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

}
