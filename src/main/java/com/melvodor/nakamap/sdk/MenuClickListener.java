/*
 * Forwards each click to MenuActivity.onMenuClick with the bound activity and the tapped view, so
 * the activity can tell menu items apart by their view.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

public final class MenuClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    public MenuClickListener(final MenuActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        
        MenuActivity.onMenuClick(activity, view);
    }

}
