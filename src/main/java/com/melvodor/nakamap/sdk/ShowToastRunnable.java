/*
 * Shows a short toast with the given message in the accuse listener's activity, reached through
 * the callback that created it.
 */
package com.melvodor.nakamap.sdk;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    final AccuseResponseCallback callback;
    final String message;

    ShowToastRunnable(AccuseResponseCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
	public final void run() {
        Toast.makeText(callback.owner.activity, message, Toast.LENGTH_SHORT).show();
    }
}
