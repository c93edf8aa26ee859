/*
 * Dialog that schedules its own dismissal on a shared main-thread Handler when shown and cancels
 * it when stopped.
 */
package com.melvodor.nakamap.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A dialog without a frame that dismisses itself a set time after it shows.
 */
public class HintDialog extends Dialog implements Runnable {
    /**
     * Shared by every instance; removeCallbacks(this) removes only this dialog's pending run.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private int duration;

    public HintDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public void setDuration(int millis) {
        duration = millis;
    }

    @Override
    public void show() {
        super.show();
        // A duration of zero or less leaves the dialog up until it is dismissed elsewhere.
        if (duration > 0) {
            handler.postDelayed(this, duration);
        }
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Guards against dismissing a dialog that has already closed.
        if (isShowing()) {
            dismiss();
        }
    }
}
