/*
 * Opens the "/new" path through the navigation helper, with fromPublicGroups set to false.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

/* Opens the "/new" screen on click. */
final class NewGroupClickListener implements View.OnClickListener {
	final GroupListFragment owner;

	NewGroupClickListener(GroupListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("path", "/new");
		args.putBoolean("fromPublicGroups", false);
		ActivityNavigation.open(args);
	}

}
