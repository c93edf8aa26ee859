/*
 * API callback for the menu's invitations switch. It keeps the switch, its list row, the requested
 * checked state and a loading dialog, so that on a response an InvitationsSwitchFlipRunnable built
 * from these fields can be posted to the UI thread.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;
import com.melvodor.libnakamap.components.ListRow;

public final class InvitationsSwitchCallback extends ApiClient.ApiCallback {
    final MenuActivity.InvitationsSwitch menuSwitch;
    final ListRow row;
    final boolean checked;
    final LoadingDialog dialog;

    public InvitationsSwitchCallback(MenuActivity.InvitationsSwitch menuSwitch, Context context, ListRow row, boolean checked, LoadingDialog dialog) {
        super(context);
        this.menuSwitch = menuSwitch;
        this.row = row;
        this.checked = checked;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Object data) {
        runOnUiThread(new InvitationsSwitchFlipRunnable(this));
    }
}
