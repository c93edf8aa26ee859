/*
 * Sets the row's checkbox (its component 2) to the opposite of the callback's checked flag, then
 * closes the loading dialog.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.components.CustomCheckbox;

final class NotificationsSwitchFlipRunnable implements Runnable {
    final NotificationsSwitchCallback callback;

    NotificationsSwitchFlipRunnable(NotificationsSwitchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ((CustomCheckbox) this.callback.row.getComponent(2)).setChecked(!this.callback.checked);
        this.callback.dialog.dismiss();
    }
}
