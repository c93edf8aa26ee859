/*
 * Closes the owner fragment's progress dialog by its registry key. hideProgressDialog runs it on
 * the UI thread.
 */
package com.melvodor.nakamap.sdk;

final class DismissDialogTask implements Runnable {
    final BaseGroupListFragment owner;

    DismissDialogTask(final BaseGroupListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.dialogs.dismiss("PROGRESS_DIALOG");
    }
}
