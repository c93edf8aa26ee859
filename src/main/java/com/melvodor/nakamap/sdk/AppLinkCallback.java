/*
 * Handles the app-info reply for a notice row's app link. If the app with the returned client id
 * is installed, it is opened through a nakamapapp-<clientId>:// link. Otherwise the row opens the
 * store URL from the same reply. The segments list given to the constructor can name a target page
 * inside that app.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

final class AppLinkCallback extends ApiClient.ApiCallback {
    final NoticePopup.NoticeRow owner;
    final List segments;

    AppLinkCallback(final NoticePopup.NoticeRow owner, final Context context, final List segments) {
        super(context);
        this.owner = owner;
        this.segments = segments;
    }

    @Override
    public final void onResponse(final Object o) {
        final ApiResponses.AppInfoResponse appInfoResponse = (ApiResponses.AppInfoResponse)o;
        final String clientId = appInfoResponse.app.getClientId();
        Log.v("nakamap-sdk", "clientId: " + clientId);
        final boolean appInstalled = NoticePopup.NoticeRow.isAppInstalled(this.owner, clientId);
        Log.v("nakamap-sdk", "appInstalled: " + appInstalled);
        if (appInstalled) {
            String target = null;
            Log.v("lobi", "segments: " + this.segments.size());
            // Only a list with at least three entries whose second entry is "app" yields a target.
            // For example, [x, "app", "ranking"] gives the target "ranking", while [x, "app"]
            // gives none.
            if (this.segments.size() > 2) {
                if ("app".equals(this.segments.get(1))) {
                    target = (String)this.segments.get(2);
                }
            }
            String link = String.format("nakamapapp-%s://", clientId);
            if (!TextUtils.isEmpty(target)) {
                link += "app/" + target;
            }
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // FLAG_ACTIVITY_CLEAR_TOP makes Android close the activities above an existing
            // instance of the target instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NoticePopup.NoticeRow.startActivity(this.owner, intent);
            return;
        }
        NoticePopup.NoticeRow.openStore(this.owner, appInfoResponse.app.getStoreUrl());
    }
}
