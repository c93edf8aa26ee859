/*
 * Sets the checkbox held in component 2 of the callback's row to the opposite of callback.checked,
 * then dismisses the callback's dialog.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.components.CustomCheckbox;

final class InvitationsSwitchFlipRunnable implements Runnable {
    final InvitationsSwitchCallback callback;

    InvitationsSwitchFlipRunnable(InvitationsSwitchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ((CustomCheckbox) this.callback.row.getComponent(2)).setChecked(!this.callback.checked);
        this.callback.dialog.dismiss();
    }
}
