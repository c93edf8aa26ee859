/*
 * When the invitation dialog closes, opens the link parsed from the activity's intent URI if the
 * URI's authority is "invited". The activity is then finished whatever the authority is.
 */
package com.melvodor.nakamap.sdk;

import android.content.DialogInterface;
import android.net.Uri;

import com.melvodor.libnakamap.activity.invitation.InvitationActivity;

public final class InvitationDismissListener implements DialogInterface.OnDismissListener {
	final InvitationActivity activity;

	public InvitationDismissListener(InvitationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		Uri uri = this.activity.getIntent().getData();
		if ("invited".equals(uri.getAuthority())) {
			NakamapUtils.openUrl(this.activity, LinkParser.parse(uri));
		}
		this.activity.finish();
	}

}
