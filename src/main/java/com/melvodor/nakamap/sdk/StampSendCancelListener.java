/*
 * Cancel button of the dialog that asks whether to send a stamp.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.stamp.StampActivity;
import com.melvodor.libnakamap.components.CustomDialog;

public final class StampSendCancelListener implements View.OnClickListener {
    /**
     * The stamp screen is kept for the listener's lifetime but is not touched on cancel.
     */
    final StampActivity activity;
    final CustomDialog dialog;

    public StampSendCancelListener(StampActivity stampActivity, CustomDialog customDialog) {
        this.activity = stampActivity;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View v) {
        // Only closes the dialog; the activity stays open and nothing is sent.
        this.dialog.dismiss();
    }
}
