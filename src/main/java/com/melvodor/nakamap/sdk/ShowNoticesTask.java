package com.melvodor.nakamap.sdk;

/**
 * Posted by NoticePopupCallback.
 */
final class ShowNoticesTask implements Runnable {
    final NoticePopupCallback parent;
    final ApiResponses.GroupListResponse response;

    ShowNoticesTask(final NoticePopupCallback parent, final ApiResponses.GroupListResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public final void run() {
        // Runs on the UI thread, passing the response's notices to the owning NoticePopup.
        NoticePopup.showNotices(this.parent.owner, this.response.groups);
    }
}
