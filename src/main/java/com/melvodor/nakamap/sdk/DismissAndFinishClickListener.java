/*
 * On click, closes the given dialog first and then finishes the given activity, so no dialog
 * outlives the screen that showed it.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class DismissAndFinishClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	final Activity activity;

	DismissAndFinishClickListener(CustomDialog dialog, Activity activity) {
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
