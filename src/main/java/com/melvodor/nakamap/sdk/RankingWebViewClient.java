/*
 * Web view client for the ranking screen that ties a loading dialog to page loads and closes the
 * screen on errors. The dialog is stored on the activity and reached through RankingActivity's
 * getter and setter. onPageStarted creates and shows a dialog only if none exists, and
 * onPageFinished dismisses it and clears the slot, so overlapping starts share one dialog. A load
 * error runs RankingNetworkErrorRunnable through runOnUiThread.
 */
package com.melvodor.nakamap.sdk;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvodor.libnakamap.activity.ranking.RankingActivity;

public final class RankingWebViewClient extends WebViewClient {

    final RankingActivity activity;

    public RankingWebViewClient(final RankingActivity activity) {
        
        super();
        this.activity = activity;
    }

    // ページロード完了
    @Override
    public final void onPageFinished(final WebView view, final String url) {
        
        // ロード中ダイアログを消す
        if (RankingActivity.getLoadingDialog(activity) != null) {

            RankingActivity.getLoadingDialog(activity).dismiss();
            // Clearing the slot to null lets the next onPageStarted create a fresh dialog.
            RankingActivity.setLoadingDialog(activity, null);
        }

        // super
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        
        // ロード中ダイアログ
        if (RankingActivity.getLoadingDialog(activity) == null) {

            RankingActivity.setLoadingDialog(activity, new LoadingDialog(activity));
            // The dialog can be cancelled, so the user can close it during a slow load.
            RankingActivity.getLoadingDialog(activity).setCancelable(true);
            RankingActivity.getLoadingDialog(activity).setMessage(activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
            RankingActivity.getLoadingDialog(activity).show();
        }

        // super
        super.onPageStarted(view, url, favicon);
    }

    // ネットワークエラー
    @Override
    public final void onReceivedError(final WebView view, 
            final int errorCode,
            final String description,
            final String failingUrl) {
        
        // super
        Log.i("WEB_VIEW_TEST","error code:" + errorCode); 
        super.onReceivedError(view, errorCode, description, failingUrl);

        // The error runnable reaches the activity through this client's activity field.
        activity.runOnUiThread(new RankingNetworkErrorRunnable(this));
    }
}
