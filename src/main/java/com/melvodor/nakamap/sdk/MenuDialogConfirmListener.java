/*
 * Confirm button of the user-list menu dialog: it closes the dialog, then hands the menu and its
 * list of user items to a MenuUserFilterTask on the ApiClient executor rather than doing the work
 * inside the click handler.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;
import com.melvodor.libnakamap.components.CustomDialog;

import java.util.List;

public final class MenuDialogConfirmListener implements View.OnClickListener {
    final MenuActivity.UserListMenu menu;
    final CustomDialog dialog;
    final List list;

    public MenuDialogConfirmListener(MenuActivity.UserListMenu menu, CustomDialog customDialog, List list) {
        this.menu = menu;
        this.dialog = customDialog;
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, so it closes at once while the task and its request carry
        // on afterwards.
        this.dialog.dismiss();
        ApiClient.getExecutor().execute(new MenuUserFilterTask(this.menu, this.list));
    }
}
