/*
 * Closes the stamp screen on any click by finishing its StampActivity. Nothing is saved or sent
 * here.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class StampCloseListener implements View.OnClickListener {
    final StampActivity activity;

    public StampCloseListener(StampActivity stampActivity) {
        this.activity = stampActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
