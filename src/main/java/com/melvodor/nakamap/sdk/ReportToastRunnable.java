package com.melvodor.nakamap.sdk;

import android.widget.Toast;

/**
 * Shows the "reported" toast. It is posted to the UI thread by ReportCallback.
 */
final class ReportToastRunnable implements Runnable {
    final ReportCallback callback;
    final String message;

    ReportToastRunnable(ReportCallback callback, String str) {
        this.callback = callback;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.callback.listener.adapter.context, this.message, 0).show();
    }
}
