package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;
import com.melvodor.libnakamap.activity.stamp.StampActivity;

final class NakamapUtils {

    private NakamapUtils() {
    }

    /**
     * True only when the optional Noah module is on the class path.
     */
    static boolean isNoahAvailable() {
        try {
            Class.forName("com.melvodor.nakamap.sdk.noah.NoahGroupListActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The slot the Noah module shows its banner in.
     */
    static View createBanner(Context context, boolean visible) {
        return new FrameLayout(context);
    }

    /**
     * Opens the invitation page; the link's parameters go along as extras.
     */
    static void openUrl(Activity activity, Bundle link) {
        Bundle args = new Bundle(link);
        args.putString("path", "/invitation");
        ActivityNavigation.open(args);
    }

    static void openStampPicker(ChatReplyActivity activity) {
        StampActivity.startStamp(PreferenceStore.getGroupDetail(ChatReplyActivity.getGroupDetail(activity).getUid(),
                SessionManager.getCurrentUser().uid));
    }

    static void showShoutDialog(StampActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(ResourceLookup.getResourceId("string", "lobi_shout_explain"))
                .setPositiveButton(ResourceLookup.getResourceId("string", "lobi_ok"), null)
                .show();
    }
}
