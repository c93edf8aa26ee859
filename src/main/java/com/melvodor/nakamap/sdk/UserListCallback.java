/*
 * Callback for the user-list request sent by UserListSubmitTask. On a response it reaches the menu
 * through its parent chain and posts DismissDialogRunnable to close the loading dialog on the UI
 * thread.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

final class UserListCallback extends ApiClient.ApiCallback {
    final UserListSubmitTask parent;
    final LoadingDialog loadingDialog;

    UserListCallback(UserListSubmitTask parent, Context context, LoadingDialog loadingDialog) {
        super(context);
        this.parent = parent;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onResponse(Object data) {
        MenuActivity.UserListMenu.getActivity(this.parent.parent.menu).runOnUiThread(new DismissDialogRunnable(this));
    }
}
