/*
 * Sets the stamp screen's shout button from the shared shout state and opens the shout dialog when
 * the button ends up checked.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class ShoutToggleListener implements View.OnClickListener {
    final StampActivity activity;

    public ShoutToggleListener(StampActivity stampActivity) {
        this.activity = stampActivity;
    }

    @Override
    public final void onClick(View v) {
        // The new button state comes from StampActivity's shout state, not from the button itself:
        // an active state unchecks the button, an inactive one checks it.
        if (StampActivity.getShoutState().isActive()) {
            StampActivity.getShoutButton(this.activity).uncheck();
        } else {
            StampActivity.getShoutButton(this.activity).check();
        }
        if (StampActivity.getShoutButton(this.activity).isChecked()) {
            NakamapUtils.showShoutDialog(this.activity);
        }
    }
}
