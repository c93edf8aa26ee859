package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;
import com.melvodor.libnakamap.components.ListRow;

/**
 * checked is the value passed in. On a response, the row's checkbox is set to its opposite and the
 * dialog closes on the UI thread.
 */
public final class ListRowCheckCallback extends ApiClient.ApiCallback {
    final MenuActivity.NotificationsSwitch holder;
    final ListRow row;
    final boolean checked;
    final LoadingDialog dialog;

    public ListRowCheckCallback(MenuActivity.NotificationsSwitch menu, Context context, ListRow listRow, boolean z, LoadingDialog loadingDialog) {
        super(context);
        this.holder = menu;
        this.row = listRow;
        this.checked = z;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onResponse(Object data) {
        MenuActivity.NotificationsSwitch.getActivity(this.holder).runOnUiThread(new ListRowCheckRunnable(this));
    }
}
