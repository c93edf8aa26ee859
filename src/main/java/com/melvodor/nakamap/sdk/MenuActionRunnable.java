package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

/**
 * Runs the activity's applyMenuData with the data given at construction; it does nothing else.
 */
public final class MenuActionRunnable implements Runnable {
    final MenuActivity.MenuDataTask holder;
    final ApiResponses.MenuData data;

    public MenuActionRunnable(MenuActivity.MenuDataTask task, ApiResponses.MenuData data) {
        this.holder = task;
        this.data = data;
    }

    @Override
    public final void run() {
        this.holder.activity.applyMenuData(this.data);
    }
}
