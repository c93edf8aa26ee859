/*
 * Background step of BaseGroupListFragment.refresh. It stores the refresh timestamp for the
 * current user, then shuts down the executor it runs on.
 */
package com.melvodor.nakamap.sdk;

import java.util.concurrent.ExecutorService;

final class RefreshTask implements Runnable {
    final BaseGroupListFragment owner;

    final String timestamp;

    final ExecutorService executor;

    RefreshTask(final BaseGroupListFragment owner, final String timestamp,
            final ExecutorService executor) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.executor = executor;
    }

    @Override
    public final void run() {
        UserInfo currentUser = SessionManager.getCurrentUser();
        PreferenceStore.setValue("LAST_GROUPS_REFRESH_AT", currentUser.uid, this.timestamp);
        // Shutdown lets this running task finish, ends the one-off thread and refuses further
        // tasks.
        executor.shutdown();
    }
}
