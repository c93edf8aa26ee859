package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;
import com.melvodor.libnakamap.components.ListRow;

public final class ListRowCheckCallbackD extends ApiClient.ApiCallback {
    final MenuActivity.InvitationsSwitch holder;
    final ListRow row;
    final boolean checked;
    final LoadingDialog dialog;

    public ListRowCheckCallbackD(MenuActivity.InvitationsSwitch menu, Context context, ListRow listRow, boolean z, LoadingDialog loadingDialog) {
        super(context);
        this.holder = menu;
        this.row = listRow;
        this.checked = z;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onResponse(Object data) {
        // Unlike the other row callbacks, this one posts through its own runOnUiThread rather than
        // through the menu's activity.
        runOnUiThread(new ListRowCheckRunnableD(this));
    }
}
