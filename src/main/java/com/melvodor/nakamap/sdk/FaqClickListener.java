/*
 * Click listener that fills a navigation bundle for the settings webview path, with the page url
 * and the action bar title each from a string resource, and passes it to ActivityNavigation.open.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

/**
 * Opens the FAQ page in the settings webview through ActivityNavigation.
 */
public final class FaqClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    public FaqClickListener(final MenuActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        
        Bundle bundle = new Bundle();
        bundle.putString("path", "/settings/webview");
        // Both resource IDs are looked up by type and name at click time, so the strings follow
        // the resources and locale in effect then.
        String title = activity.getString(ResourceLookup.getResourceId("string", "lobisdk_help"));
        bundle.putString("url", activity.getString(ResourceLookup.getResourceId("string", "lobi_nakamap_faq")));
        bundle.putString("actionBarTitle", title);
        ActivityNavigation.open(bundle);
    }

}
