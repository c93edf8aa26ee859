/*
 * Click listener that asks the bound menu activity to open a fixed blog address through its
 * openUrl method each time the view is tapped.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

public final class BlogClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    public BlogClickListener(final MenuActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        
        activity.openUrl("http://blog.sdk-vendor.example");
    }

}
