/*
 * Runs after the public group request returns. It dismisses the loading dialog, converts the
 * response's group into a GroupDetailValue, saves it for the current user and opens the chat path
 * with it.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class OpenGroupChatRunnable implements Runnable {

	final ProfileActivity.PublicGroupCallback callback;
	final ApiResponses.GroupResponse result;

	public OpenGroupChatRunnable(
			final ProfileActivity.PublicGroupCallback callback,
			final ApiResponses.GroupResponse result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public final void run() {
		this.callback.loadingDialog.dismiss();
		// Conversion may yield null, and then nothing is saved or opened, although the dialog has
		// already been dismissed.
		final GroupDetailValue group = GroupDetailLoader.toGroupDetailValue(this.result.group);
		if (group != null) {
			// The group is saved before navigation, keyed by the current session user's uid.
			PreferenceStore.saveGroupDetail(group, SessionManager.getCurrentUser().uid);

			final Bundle bundle = new Bundle();
			bundle.putString("path", "/chat");
			bundle.putString("streamHost", group.getStreamHost());
			bundle.putString("gid", group.getUid());
			bundle.putParcelable(
					"GroupDetailValue", group);
			ActivityNavigation.open(bundle);
		}
	}

}
