package com.melvodor.nakamap.sdk;

/**
 * Posted by OwnerCallback.
 */
final class UiThreadTask implements Runnable {
    final OwnerCallback parent;
    final ApiResponses.GroupListResponse response;

    UiThreadTask(final OwnerCallback parent, final ApiResponses.GroupListResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public final void run() {
        // Runs on the UI thread, passing the response's groups to the owning GroupManager.
        GroupManager.updateGroupList(this.parent.owner, this.response.groups);
    }
}
