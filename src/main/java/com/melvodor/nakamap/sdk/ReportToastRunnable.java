/*
 * Shows the given message as a short toast in the adapter's context, which it reaches through the
 * report callback and its listener. ReportCallback posts it to the UI thread.
 */
package com.melvodor.nakamap.sdk;

import android.widget.Toast;

final class ReportToastRunnable implements Runnable {
    final ReportCallback callback;
    final String message;

    ReportToastRunnable(ReportCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(this.callback.listener.adapter.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
