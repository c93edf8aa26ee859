/*
 * On click, dismisses the dialog and then finishes the activity, both given at construction, so
 * the dialog is closed before its host activity ends.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class DismissAndCloseClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	final Activity activity;

	DismissAndCloseClickListener(CustomDialog dialog, Activity activity) {
		super();
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		this.activity.finish();
	}

}
