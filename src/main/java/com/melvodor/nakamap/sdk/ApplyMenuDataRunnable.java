/*
 * Carries fetched menu data and, when run, passes it to the activity held by the given
 * MenuDataCallback through its applyMenuData method.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

public final class ApplyMenuDataRunnable implements Runnable {
    final MenuActivity.MenuDataCallback callback;
    final ApiResponses.MenuData data;

    public ApplyMenuDataRunnable(MenuActivity.MenuDataCallback callback, ApiResponses.MenuData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        this.callback.activity.applyMenuData(this.data);
    }
}
