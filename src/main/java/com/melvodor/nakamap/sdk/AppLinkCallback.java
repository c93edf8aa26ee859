package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * Opens the linked app if it is installed, otherwise its store page.
 */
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
            String s = null;
            Log.v("lobi", "segments: " + this.segments.size());
            // A target needs at least three segments, with "app" second and the target third.
            if (this.segments.size() > 2) {
                if ("app".equals(this.segments.get(1))) {
                    s = (String)this.segments.get(2);
                }
            }
            String format = String.format("nakamapapp-%s://", clientId);
            if (!TextUtils.isEmpty(s)) {
                format += "app/" + s;
            }
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(format));
            intent.addFlags(67108864);
            NoticePopup.NoticeRow.startActivity(this.owner, intent);
            return;
        }
        // Reached only when the app is not installed.
        NoticePopup.NoticeRow.openStore(this.owner, appInfoResponse.app.getStoreUrl());
    }
}
