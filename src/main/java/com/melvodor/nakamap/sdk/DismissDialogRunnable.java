/*
 * Dismisses the loading dialog of its UserListCallback, which posts this runnable to the menu
 * activity's UI thread.
 */
package com.melvodor.nakamap.sdk;

final class DismissDialogRunnable implements Runnable {
    final UserListCallback parent;

    DismissDialogRunnable(UserListCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.loadingDialog.dismiss();
    }
}
