package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.components.CustomCheckbox;

/**
 * Content view 2 of the row must be a CustomCheckbox, and it receives the inverse of checked.
 */
final class ListRowCheckRunnable implements Runnable {
    final ListRowCheckCallback parent;

    ListRowCheckRunnable(ListRowCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ((CustomCheckbox) this.parent.row.getComponent(2)).setChecked(!this.parent.checked);
        this.parent.dialog.dismiss();
    }
}
