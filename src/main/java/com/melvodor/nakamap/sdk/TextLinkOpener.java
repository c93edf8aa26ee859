package com.melvodor.nakamap.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melvodor.libnakamap.components.CustomTextView;

/**
 * Link taps in chat texts and group descriptions: an invitation page (path "/invite/CODE") opens
 * in the SDK's screen of route invitationPath, any other link in the browser.
 */
final class TextLinkOpener implements CustomTextView.OnTextLinkClickedListener {
    final String invitationPath;
    final String accusationUrl;

    TextLinkOpener(String invitationPath, String accusationUrl) {
        this.invitationPath = invitationPath;
        this.accusationUrl = accusationUrl;
    }

    @Override
    public void onTextLinkClicked(CustomTextView view, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getPath() != null && uri.getPath().matches("/invite/\\w+")) {
            Bundle args = new Bundle();
            args.putString("path", invitationPath);
            args.putString("url", url);
            ActivityNavigation.open(args);
        } else {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
