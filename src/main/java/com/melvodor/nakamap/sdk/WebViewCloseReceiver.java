/*
 * Broadcast receiver kept with a WebViewSetting. Its onReceive only passes the broadcast to
 * BroadcastReceiverBase, built with the given Activity, which does all the handling.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.setting.WebViewSetting;

public final class WebViewCloseReceiver extends BroadcastReceiverBase {
    final WebViewSetting setting;

    public WebViewCloseReceiver(WebViewSetting webViewSetting, Activity activity) {
        super(activity);
        this.setting = webViewSetting;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
