package com.melvodor.nakamap.sdk;

final class DismissDialogTask implements Runnable {
    final GroupListFragment2 owner;

    DismissDialogTask(final GroupListFragment2 owner) {
        this.owner = owner;
    }

    /**
     * Posted with runOnUiThread; dismisses the dialog registered under PROGRESS_DIALOG.
     */
    @Override
    public final void run() {
        owner.dialogs.dismiss("PROGRESS_DIALOG");
    }
}
