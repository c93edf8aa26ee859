package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.components.CustomCheckbox;

/**
 * Content view 2 of the row must be a CustomCheckbox, and it is set to the inverse of checked.
 */
final class ListRowCheckRunnableD implements Runnable {
    final ListRowCheckCallbackD parent;

    ListRowCheckRunnableD(ListRowCheckCallbackD parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ((CustomCheckbox) this.parent.row.getComponent(2)).setChecked(!this.parent.checked);
        this.parent.dialog.dismiss();
    }
}
