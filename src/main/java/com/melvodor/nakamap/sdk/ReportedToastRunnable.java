/*
 * Shows a short toast with the lobi_reported string, reaching the fragment's activity through the
 * callback and its parent confirm listener.
 */
package com.melvodor.nakamap.sdk;

import android.widget.Toast;

final class ReportedToastRunnable implements Runnable {

	final ReportResponseCallback callback;

	ReportedToastRunnable(final ReportResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Toast.makeText(
				callback.parent.fragment.getActivity(),
				callback.parent.fragment.getActivity().getString(
	     	       ResourceLookup.getResourceId("string", "lobi_reported")),
				Toast.LENGTH_SHORT).show();
	}
}
