package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

/**
 * Opens the companion app's link from the app-switch reply; the app takes over the session there.
 */
public final class AppSwitchCallback extends ApiClient.ApiCallback<ApiResponses.AppSwitchResponse> {

    final MenuActivity activity;

    public AppSwitchCallback(MenuActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(final ApiResponses.AppSwitchResponse response) {
        super.onResponse(response);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.openUrl(response.url);
            }
        });
    }
}
