/*
 * Hands a successful response of the menu's notifications-switch call to a
 * NotificationsSwitchFlipRunnable on the menu activity's UI thread, which reads the row, flag and
 * dialog kept here.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;
import com.melvodor.libnakamap.components.ListRow;

public final class NotificationsSwitchCallback extends ApiClient.ApiCallback {
    final MenuActivity.NotificationsSwitch menuSwitch;
    final ListRow row;
    final boolean checked;
    final LoadingDialog dialog;

    public NotificationsSwitchCallback(MenuActivity.NotificationsSwitch menuSwitch, Context context, ListRow row, boolean checked, LoadingDialog dialog) {
        super(context);
        this.menuSwitch = menuSwitch;
        this.row = row;
        this.checked = checked;
        this.dialog = dialog;
    }

    /**
     * The runnable touches views, hence runOnUiThread: run at once on the UI thread, else posted
     * there.
     */
    @Override
    public final void onResponse(Object data) {
        MenuActivity.NotificationsSwitch.getActivity(this.menuSwitch).runOnUiThread(new NotificationsSwitchFlipRunnable(this));
    }
}
