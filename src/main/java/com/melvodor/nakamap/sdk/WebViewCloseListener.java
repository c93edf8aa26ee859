/*
 * Close button handler for the settings web view screen that finishes the WebViewSetting activity
 * on any click.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.setting.WebViewSetting;

public final class WebViewCloseListener implements View.OnClickListener {
    final WebViewSetting setting;

    public WebViewCloseListener(WebViewSetting webViewSetting) {
        this.setting = webViewSetting;
    }

    @Override
    public final void onClick(View v) {
        this.setting.finish();
    }
}
