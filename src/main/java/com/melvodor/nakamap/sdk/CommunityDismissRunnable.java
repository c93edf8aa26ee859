/*
 * Closes the join-group progress dialog and then navigates with the stored bundle, in that order,
 * so the dialog is gone before the next screen opens.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;

import com.melvodor.libnakamap.activity.community.CommunityActivity;

public final class CommunityDismissRunnable implements Runnable {
    final CommunityActivity.JoinGroupCallback callback;
    final Bundle bundle;

    public CommunityDismissRunnable(CommunityActivity.JoinGroupCallback joinGroupCallback, Bundle bundle) {
        this.callback = joinGroupCallback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        this.callback.progressDialog.dismiss();
        ActivityNavigation.open(this.bundle);
    }
}
