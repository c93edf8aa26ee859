package com.melvodor.nakamap.sdk;

import android.app.Activity;

/**
 * Error reaction of a group screen: the error is shown; when the group is gone or closed to the
 * user (404, 403), its stored copy is dropped and the screen closes.
 */
public final class ApiErrorHandler {

    private ApiErrorHandler() {
    }

    public static void handleError(final Activity activity, int statusCode, String userUid, String groupId) {
        ApiClient.showError(activity, statusCode);
        if (statusCode == 404 || statusCode == 403) {
            PreferenceStore.deleteGroup(groupId, userUid);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
