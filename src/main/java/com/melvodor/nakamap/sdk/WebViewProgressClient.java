/*
 * Shows a loading dialog while the settings web view loads a page. onPageStarted creates and shows
 * a dialog only if none is stored on the WebViewSetting. onPageFinished dismisses it and clears
 * the stored field, so that field is the state the two callbacks share.
 */
package com.melvodor.nakamap.sdk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvodor.libnakamap.activity.setting.WebViewSetting;

public final class WebViewProgressClient extends WebViewClient {
    final WebViewSetting setting;

    public WebViewProgressClient(WebViewSetting webViewSetting) {
        this.setting = webViewSetting;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        if (WebViewSetting.getLoadingDialog(this.setting) != null) {
            WebViewSetting.getLoadingDialog(this.setting).dismiss();
            // Clearing the field lets the next onPageStarted create a fresh dialog. If a page
            // starts twice before it finishes, the existing dialog is kept and no second one is
            // shown.
            WebViewSetting.setLoadingDialog(this.setting, null);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (WebViewSetting.getLoadingDialog(this.setting) == null) {
            WebViewSetting.setLoadingDialog(this.setting, new LoadingDialog(this.setting));
            // Cancelable, so the back key can close the dialog while the page goes on loading.
            WebViewSetting.getLoadingDialog(this.setting).setCancelable(true);
            WebViewSetting.getLoadingDialog(this.setting).setMessage(this.setting.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
            WebViewSetting.getLoadingDialog(this.setting).show();
        }
        super.onPageStarted(webView, url, favicon);
    }
}
