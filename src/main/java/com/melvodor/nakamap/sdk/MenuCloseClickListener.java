/*
 * Click listener that finishes the menu activity it was built with, closing the menu screen when
 * the bound view is tapped.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

public final class MenuCloseClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    public MenuCloseClickListener(final MenuActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        
        activity.finish();
    }

}
