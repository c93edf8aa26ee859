/*
 * Click listener for a logout dialog button: the logoutConfirmed flag decides whether a tap only
 * closes the dialog or also logs the user out.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;
import com.melvodor.libnakamap.components.CustomDialog;

public final class LogoutDialogClickListener implements View.OnClickListener {
    
    final MenuActivity activity;

    final boolean logoutConfirmed;

    final CustomDialog dialog;

    public LogoutDialogClickListener(final MenuActivity activity, final CustomDialog dialog, final boolean logoutConfirmed) {
        
        this.activity = activity;
        this.dialog = dialog;
        this.logoutConfirmed = logoutConfirmed;
    }

    @Override
    public final void onClick(final View view) {
        
        // The dialog is dismissed in both cases, and before logout runs.
        dialog.dismiss();

        if (logoutConfirmed) {
            MenuActivity.logout(activity);
        }
    }

}
