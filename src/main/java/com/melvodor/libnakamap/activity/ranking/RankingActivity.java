/*
 * Shows ranking pages in a WebView. onCreate reads intent extras, filling gaps with defaults, and
 * builds an API URL for either the ranking list or the entries of one ranking. If it has no URL,
 * it loads inline HTML from the "content" extra, or closes the activity when that is empty too.
 * The back key and the action bar's back listener both end in navigateBack. Static accessors let
 * other classes read and replace the loading dialog field. onDestroy dismisses that dialog and
 * tears the WebView down.
 */
package com.melvodor.libnakamap.activity.ranking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.RankingBackClickListener;
import com.melvodor.nakamap.sdk.RankingWebViewClient;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public class RankingActivity extends Activity {

    public enum RankingType {
        RANKING_LIST,
        RANKING_ENTRIES
    }

    private WebViewClient webViewClient;
    private LoadingDialog loadingDialog;
    private WebView webView;

    public RankingActivity() {
        super();
        // The client is built in the constructor, before any view exists, and is only attached to
        // the WebView once onCreate has inflated the layout.
        webViewClient = new RankingWebViewClient(this);
    }

    // Accessors used by the web view client and the back button listener
    public static LoadingDialog getLoadingDialog(RankingActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Returns the same dialog it stores, so a caller can assign and use it in one expression.
     */
    public static LoadingDialog setLoadingDialog(RankingActivity activity, LoadingDialog loadingDialog) {
        activity.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    private void navigateBack() {
        // Steps back through the WebView's page history first and finishes the activity only when
        // there is no earlier page or no WebView yet.
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    public static void performBack(RankingActivity activity) {
        activity.navigateBack();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        // If this is absent or matches neither enum value, url stays empty and the inline
        // "content" fallback below is used.
        RankingType displayType = (RankingType) extra.getSerializable("EXTRA_DISPLAY_TYPE");
        String rankingId = extra.getString("EXTRA_RANKING_ID") != null ? extra.getString("EXTRA_RANKING_ID") : "";
        // When no uid is passed, the uid of the current session user is used.
        String uid = extra.getString("EXTRA_UID") != null ? extra.getString("EXTRA_UID") : SessionManager.getCurrentUser().uid;
        String type = extra.getString("EXTRA_TYPE") != null ? extra.getString("EXTRA_TYPE") : "all";
        String origin = extra.getString("EXTRA_ORIGIN") != null ? extra.getString("EXTRA_ORIGIN") : "top";
        // A missing int or long extra reads as 0, so zero cannot be requested: a limit of 0
        // becomes 30, and a cursor of 0 becomes 1.
        int limit = extra.getInt("EXTRA_LIMIT") != 0 ? extra.getInt("EXTRA_LIMIT") : 30;
        long cursor = extra.getLong("EXTRA_CURSOR") != 0 ? extra.getLong("EXTRA_CURSOR") : 1;
        String url = "";
        if(displayType == RankingType.RANKING_LIST) {
            Map<String, String> nonNullParams = new HashMap<String, String>();
            nonNullParams.put("token", SessionManager.getCurrentUser().token);
            nonNullParams.put("type", type);
            nonNullParams.put("uid", uid);
            nonNullParams.put("view", "html");
            // The list URL carries token, type, uid and view=html; origin, limit and cursor are
            // used only by the entries URL.
            url = UrlBuilder.buildUri(ApiClient.getContext(), "/1/rankings/", nonNullParams).build().toString();
        } else if (displayType == RankingType.RANKING_ENTRIES) {
            Map<String, String> nonNullParams = new HashMap<String, String>();
            nonNullParams.put("token", SessionManager.getCurrentUser().token);
            nonNullParams.put("type", type);
            nonNullParams.put("origin", origin);
            nonNullParams.put("limit", String.valueOf(limit));
            nonNullParams.put("cursor", String.valueOf(cursor));
            nonNullParams.put("view", "html");
            // The ranking id goes into the path, so "abc" gives "/1/ranking/abc/"; a missing id
            // gives "/1/ranking//".
            url = UrlBuilder.buildUri(ApiClient.getContext(), String.format("/1/ranking/%s/", rankingId), nonNullParams).build().toString();
        }

        // Layout, view ids and strings are resolved by name at runtime rather than through
        // generated R constants.
        setContentView(ResourceLookup.getResourceId("layout", "lobi_ranking_activity"));
        ActionBar actionBar = (ActionBar)findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
        ActionBar.BackableContent actionBarContent = (ActionBar.BackableContent)actionBar.getContent();
        actionBarContent.setText(ResourceLookup.getResourceId("string", "lobisdk_ranking"));
        actionBarContent.setOnBackButtonClickListener(new RankingBackClickListener(this));

        webView = (WebView)findViewById(ResourceLookup.getResourceId("id", "lobi_ranking_webview"));
        webView.setVerticalScrollbarOverlay(true);
        // Turning JavaScript on triggers the lint warning that the SuppressLint annotation on
        // onCreate silences.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);

        // An API URL takes priority; inline HTML is only a fallback, and with neither the activity
        // closes at once.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            String encoded = intent.getStringExtra("content");
            if (!TextUtils.isEmpty(encoded))
                webView.loadDataWithBaseURL("fake://not/needed", encoded, "text/html", "UTF-8", "");
            else
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        ((ViewGroup) webView.getParent()).removeView(webView);

        webView.removeAllViews();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the back key is consumed; returning false for any other key leaves it unhandled
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            handled = true;
        }
        return handled;
    }
}
