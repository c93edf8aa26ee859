package com.melvodor.nakamap.sdk;

import android.content.Context;

/**
 * Delivers the group list response to its GroupManager; the list update runs on the UI thread.
 */
final class OwnerCallback extends ApiClient.ApiCallback {
    final GroupManager owner;

    OwnerCallback(final GroupManager owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onResponse(final Object o) {
        final ApiResponses.GroupListResponse groupListResponse = (ApiResponses.GroupListResponse)o;
        // The response is cast to GroupListResponse, and the update is posted rather than run
        // inline.
        this.runOnUiThread(new UiThreadTask(this, groupListResponse));
    }

    @Override
    public final void onError(final Throwable t) {
    }

    @Override
    public final void onError(final int n, final String s) {
        super.onError(n, s);
    }
}
