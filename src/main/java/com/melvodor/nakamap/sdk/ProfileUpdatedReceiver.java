/*
 * Broadcast receiver that, on a profile_updated action, reads the session's current user again and
 * passes it to MenuActivity.updateProfile for the bound activity. Other actions are ignored.
 */
package com.melvodor.nakamap.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

public final class ProfileUpdatedReceiver extends BroadcastReceiver {
    
    final MenuActivity activity;

    public ProfileUpdatedReceiver(final MenuActivity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        String action = intent.getAction();

        // The constant is on the left of equals, so a null action is simply skipped.
        if ("profile_updated".equals(action)) {

            UserInfo userInfo = SessionManager.getCurrentUser();
            MenuActivity.updateProfile(activity, userInfo);
        }
    }

}
