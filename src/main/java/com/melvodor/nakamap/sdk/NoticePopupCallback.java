/*
 * Receives the group list response for a NoticePopup and wraps it in a ShowNoticesTask.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

/**
 * Delivers the notices to its NoticePopup; the list update runs on the UI thread.
 */
final class NoticePopupCallback extends ApiClient.ApiCallback {
    final NoticePopup owner;

    NoticePopupCallback(final NoticePopup owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onResponse(final Object o) {
        final ApiResponses.GroupListResponse groupListResponse = (ApiResponses.GroupListResponse)o;
        this.runOnUiThread(new ShowNoticesTask(this, groupListResponse));
    }

    /**
     * Thrown errors are dropped here: there is no base handling and no UI change.
     */
    @Override
    public final void onError(final Throwable t) {
    }

    /**
     * Error codes still reach the base handler.
     */
    @Override
    public final void onError(final int code, final String message) {
        super.onError(code, message);
    }
}
