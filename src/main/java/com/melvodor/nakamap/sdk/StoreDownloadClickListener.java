package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

/**
 * OK of the menu's download prompt: closes the dialog and opens the companion app's store page.
 */
public final class StoreDownloadClickListener implements View.OnClickListener {

    final CustomDialog dialog;
    final Activity activity;

    public StoreDownloadClickListener(CustomDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + AppInstallChecker.PACKAGE_NAME)));
    }
}
