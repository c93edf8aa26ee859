/*
 * Drives the invitation web view. A loading dialog stored on the activity is shown when a page
 * starts and dismissed when it finishes. Each URL load takes one of three routes: nakamap: links
 * go to the join handler, invite pages load in place, and anything else opens in an external
 * viewer.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvodor.libnakamap.activity.invitation.InvitationWebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InvitationWebViewClient extends WebViewClient {
	final InvitationWebViewActivity activity;

	public InvitationWebViewClient(InvitationWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView webview, String url) {
		// Clearing the stored dialog lets the next page start create a new one.
		if (InvitationWebViewActivity.getLoadingDialog(this.activity) != null) {
			InvitationWebViewActivity.getLoadingDialog(this.activity).dismiss();
			InvitationWebViewActivity.setLoadingDialog(this.activity, null);
		}
		super.onPageFinished(webview, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap icon) {
		// Only one dialog exists at a time, so a second start before a finish reuses the dialog
		// already shown.
		if (InvitationWebViewActivity.getLoadingDialog(this.activity) == null) {
			InvitationWebViewActivity.setLoadingDialog(this.activity, new LoadingDialog(this.activity));
			InvitationWebViewActivity.getLoadingDialog(this.activity).setCancelable(true);
			InvitationWebViewActivity.getLoadingDialog(this.activity).setMessage(this.activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
			InvitationWebViewActivity.getLoadingDialog(this.activity).show();
		}
		super.onPageStarted(view, url, icon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Returning true tells the WebView that the load is handled here.
		if (url.startsWith("nakamap:")) {
			Uri uri = Uri.parse(url);
			JoinHandler.handle(this.activity, LinkParser.parse(uri));
			return true;
		}
		// Invitation pages load inside the web view; other links open externally
		Pattern pattern = Pattern.compile("https?://chat.example/invite/\\w+");
		Matcher matcher = pattern.matcher(url);
		// This is a full-string match, so an invite URL followed by a query string does not match
		// and opens externally.
		if (matcher.matches()) {
			return false;
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		((Activity) webview.getContext()).startActivity(intent);
		return true;
	}
}
