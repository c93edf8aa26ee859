/*
 * Broadcast receiver for the invitation web view screen. It keeps that activity, passes the closed
 * activity to the base class, and leaves onReceive entirely to the base.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.invitation.InvitationWebViewActivity;

public final class InvitationWebViewReceiver extends BroadcastReceiverBase {
	final InvitationWebViewActivity activity;

	public InvitationWebViewReceiver(InvitationWebViewActivity activity, Activity closedActivity) {
		super(closedActivity);
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
