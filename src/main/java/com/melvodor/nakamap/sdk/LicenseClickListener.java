/*
 * Click listener that reads a raw HTML resource into a string and, if that works, opens the
 * settings webview with the HTML itself rather than a url.
 */
package com.melvodor.nakamap.sdk;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

import java.io.IOException;

// Acknowledgments
public final class LicenseClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    public LicenseClickListener(final MenuActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        
        String html = null;
        try {
            java.io.InputStream input = activity.getResources().openRawResource(ResourceLookup.getResourceId("raw", "lobi_license"));
            html = IOUtil.readString(input);

        } catch (Resources.NotFoundException e) {
            // A missing resource is only logged, so html stays null and no screen opens.
            e.printStackTrace();
        } catch (IOException e) {
            // A read failure is handled the same way: logged, html left null, nothing opened.
            e.printStackTrace();
        }
        if (html != null) {
            Bundle bundle = new Bundle();
            bundle.putString("path", "/settings/webview");
            // The HTML goes under the content key, where the FAQ and terms listeners put a url
            // instead.
            bundle.putString("content", html);
            bundle.putString("actionBarTitle", activity.getString(ResourceLookup.getResourceId("string", "lobi_acknowledgments")));
            ActivityNavigation.open(bundle);
        }
    }

}
