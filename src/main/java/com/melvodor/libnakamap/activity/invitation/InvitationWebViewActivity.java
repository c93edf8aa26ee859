/*
 * Loads an invitation page in a JavaScript-enabled WebView, with the signed-in user's token added
 * as a query parameter. InvitationWebViewClient handles the page's navigation, and the back button
 * goes to CloseInvitationClickListener. closeReceiver is registered in onCreate and unregistered
 * in onDestroy. The static accessors let outside code store the loading dialog here, and onDestroy
 * dismisses it if it is still showing.
 */
package com.melvodor.libnakamap.activity.invitation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.CloseInvitationClickListener;
import com.melvodor.nakamap.sdk.InvitationWebViewClient;
import com.melvodor.nakamap.sdk.InvitationWebViewReceiver;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UrlBuilder;

/**
 * The invitation page of extra "url", or of the invitation "code", seen as the signed-in user;
 * its nakamap: links accept the invitation.
 */
public class InvitationWebViewActivity extends Activity {

    /**
     * Set and read only through the static accessors below; onDestroy dismisses it only when it is
     * non-null and showing.
     */
    private LoadingDialog loadingDialog;
    private WebView webView;
    /**
     * Built with this activity in both arguments; it is registered in onCreate and unregistered in
     * onDestroy, so it listens for the activity's whole life.
     */
    private final InvitationWebViewReceiver closeReceiver = new InvitationWebViewReceiver(this, this);

    public static LoadingDialog getLoadingDialog(InvitationWebViewActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Returns the dialog it was given, so a caller can assign and use it in one expression.
     */
    public static LoadingDialog setLoadingDialog(InvitationWebViewActivity activity, LoadingDialog loadingDialog) {
        activity.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getResourceId("layout", "lobi_webview_activity"));
        ActionBar actionBar = (ActionBar) findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
        ActionBar.BackableContent content = (ActionBar.BackableContent) actionBar.getContent();
        content.setText(ResourceLookup.getResourceId("string", "lobi_invitation"));
        content.setOnBackButtonClickListener(new CloseInvitationClickListener(this));

        webView = (WebView) findViewById(ResourceLookup.getResourceId("id", "lobi_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new InvitationWebViewClient(this));
        closeReceiver.register();

        // A "url" extra wins; only without it is the page built from the "code" extra, e.g. code
        // "abc" gives the path "/invite/abc" on the base from UrlBuilder.
        String url = getIntent().getStringExtra("url");
        Uri.Builder page = url != null ? Uri.parse(url).buildUpon()
                : UrlBuilder.buildUri(ApiClient.getContext(), "/invite/" + getIntent().getStringExtra("code"));
        // SessionManager.getCurrentUser() must be non-null here; the token is appended on both
        // paths, after any query the "url" extra already has.
        webView.loadUrl(page.appendQueryParameter("token", SessionManager.getCurrentUser().token).build().toString());
    }

    @Override
    protected void onDestroy() {
        closeReceiver.unregister();
        // The dialog is dismissed before the WebView is destroyed and the activity finishes
        // tearing down.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        webView.destroy();
        super.onDestroy();
    }
}
