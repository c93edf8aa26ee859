/*
 * Builds the store link from AppInstallChecker.PACKAGE_NAME, so the target app is set there rather
 * than here; the group list activity starts the VIEW intent after the dialog is gone.
 */
package com.melvodor.nakamap.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.components.CustomDialog;

/**
 * OK of the download prompt: closes the dialog and opens the companion app's store page.
 */
public final class DownloadClickListener implements View.OnClickListener {

    final CustomDialog dialog;
    final GroupListActivity activity;

    public DownloadClickListener(CustomDialog dialog, GroupListActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + AppInstallChecker.PACKAGE_NAME)));
    }
}
