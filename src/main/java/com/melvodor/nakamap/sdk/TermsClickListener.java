/*
 * Click listener that fills a navigation bundle for the settings webview path, with the terms
 * title in the action bar and the page url from a string resource, and passes it to
 * ActivityNavigation.open.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

/**
 * Opens the terms page in the settings webview through ActivityNavigation.
 */
public final class TermsClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    public TermsClickListener(final MenuActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        
        Bundle bundle = new Bundle();
        bundle.putString("path", "/settings/webview");
        // The title is read before the url but stored after it; the order of puts into a Bundle
        // does not matter.
        String title = activity.getString(ResourceLookup.getResourceId("string", "lobi_terms"));
        bundle.putString("url", activity.getString(ResourceLookup.getResourceId("string", "lobi_http")));
        bundle.putString("actionBarTitle", title);
        ActivityNavigation.open(bundle);
    }

}
