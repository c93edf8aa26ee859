/*
 * Receives the menu's API response, lets the base callback process it, then posts a
 * MenuResponseUiRunnable to the menu's activity so that UserListMenu.applyResponse runs on the UI
 * thread.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

public final class MenuResponseCallback extends ApiClient.ApiCallback {
    final MenuActivity.UserListMenu menu;

    public MenuResponseCallback(MenuActivity.UserListMenu menu, Context context) {
        super(context);
        this.menu = menu;
    }

    @Override
    public final void onResponse(Object data) {
        // The cast expects a MenuResponse; any other response type throws ClassCastException here.
        ApiResponses.MenuResponse response = (ApiResponses.MenuResponse) data;
        super.onResponse(response);

        MenuActivity.UserListMenu.getActivity(this.menu).runOnUiThread(new MenuResponseUiRunnable(this, response));
    }
}
