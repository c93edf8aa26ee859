/*
 * Shows a web page in a screen of its own. onCreate sets the action bar title from the
 * "actionBarTitle" extra, makes the back button close the screen, turns on JavaScript and a
 * progress client for the WebView, and registers a close receiver. It then loads the "url" extra,
 * or else the "content" HTML, and finishes when both are empty. onDestroy reverses this: it
 * unregisters the receiver, dismisses the loading dialog if it is showing, and destroys the
 * WebView.
 */
package com.melvodor.libnakamap.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.WebViewCloseListener;
import com.melvodor.nakamap.sdk.WebViewCloseReceiver;
import com.melvodor.nakamap.sdk.WebViewProgressClient;

/**
 * A web page inside the SDK: extra "url", or "content" (HTML), titled by "actionBarTitle".
 */
public class WebViewSetting extends Activity {

    private LoadingDialog loadingDialog;
    private WebView webView;
    /**
     * Built with the activity, registered in onCreate and unregistered in onDestroy; the two calls
     * must stay paired.
     */
    private final WebViewCloseReceiver closeReceiver = new WebViewCloseReceiver(this, this);

    /**
     * Static access to the instance's loading dialog, which may be null while none has been set.
     */
    public static LoadingDialog getLoadingDialog(WebViewSetting setting) {
        return setting.loadingDialog;
    }

    /**
     * Stores the dialog on the given screen and returns the same dialog.
     */
    public static LoadingDialog setLoadingDialog(WebViewSetting setting, LoadingDialog loadingDialog) {
        setting.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getResourceId("layout", "lobi_webview_activity"));
        ActionBar actionBar = (ActionBar) findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
        // The cast needs the layout's action bar content to be a BackableContent, since ActionBar
        // takes its content from the layout's first child.
        ActionBar.BackableContent content = (ActionBar.BackableContent) actionBar.getContent();
        content.setText(getIntent().getStringExtra("actionBarTitle"));
        content.setOnBackButtonClickListener(new WebViewCloseListener(this));

        webView = (WebView) findViewById(ResourceLookup.getResourceId("id", "lobi_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewProgressClient(this));
        // Registered before the load choice, so when finish() runs below, onDestroy's unregister
        // still has a matching register.
        closeReceiver.register();

        String url = getIntent().getStringExtra("url");
        String html = getIntent().getStringExtra("content");
        // A URL wins over HTML; TextUtils.isEmpty treats a missing extra (null) and "" alike, so
        // either falls through to the next case.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(html)) {
            // A null base URL and null history URL; the HTML is read as UTF-8 text/html.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else {
            // Nothing to show, so the screen closes; onDestroy still runs and tears down what was
            // set up above.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        closeReceiver.unregister();
        // The dialog may never have been set, so null is checked before dismissing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // webView is always assigned in onCreate before any finish(), so it is set here.
        webView.destroy();
        super.onDestroy();
    }
}
