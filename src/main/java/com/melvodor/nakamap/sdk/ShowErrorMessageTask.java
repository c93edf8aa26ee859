/*
 * Dismisses and clears the owner's progress dialog if there is one, then, when the owner has a
 * context, toasts an error: below 500 the given message, or the generic string if it is empty; 500
 * and up always the generic string.
 */
package com.melvodor.nakamap.sdk;

import android.text.TextUtils;
import android.widget.Toast;

final class ShowErrorMessageTask implements Runnable {
	final ApiClient.ApiCallback owner;
	final int errorCode;
	final StringBuilder message;

	ShowErrorMessageTask(final ApiClient.ApiCallback owner, final int errorCode, final StringBuilder message) {
		super();
		this.owner = owner;
		this.errorCode = errorCode;
		this.message = message;
	}

	@Override
	public final void run() {
		if (this.owner.progressDialog != null) {
			this.owner.progressDialog.dismiss();
			this.owner.progressDialog = null;
		}

		if (this.owner.context != null) {
			// E.g. 404 with "Not found" shows that text, while 503 ignores its message.
			if (this.errorCode < 500) {
				String msg = this.message.toString();
				if (TextUtils.isEmpty(this.message)) {
					msg = this.owner.context.getString(ResourceLookup.getResourceId("string", "lobi_something_wrong"));
				}
				Toast.makeText(this.owner.context, msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.owner.context,  ResourceLookup.getResourceId("string", "lobi_something_wrong"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
