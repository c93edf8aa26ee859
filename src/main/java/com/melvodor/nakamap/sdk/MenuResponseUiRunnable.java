/*
 * UI-thread step of MenuResponseCallback: it applies the stored response to the menu held by the
 * parent callback, through UserListMenu.applyResponse.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

final class MenuResponseUiRunnable implements Runnable {
    final MenuResponseCallback parent;
    final ApiResponses.MenuResponse response;

    MenuResponseUiRunnable(MenuResponseCallback parent, ApiResponses.MenuResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public final void run() {
        MenuActivity.UserListMenu.applyResponse(this.parent.menu, this.response);
    }
}
