package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;

import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a group's chat from the launcher activity: the terms of use come first until they are
 * accepted, then the group is fetched and its chat opens (LaunchChatCallback).
 */
public final class LaunchController {
    final Activity activity;
    final String gid;
    /** Text for the compose screen opened over the chat; null for none. */
    final String message;
    CustomDialog termsDialog;

    LaunchController(Activity activity, String gid, String message) {
        this.activity = activity;
        this.gid = gid;
        this.message = message;
    }

    public static void launchChat(Activity activity, String gid, String message) {
        activity.runOnUiThread(new LaunchStartRunnable(new LaunchController(activity, gid, message)));
    }

    /**
     * The first step: the terms, unless they were accepted before.
     */
    static void start(LaunchController controller) {
        if (Boolean.TRUE.equals(PreferenceStore.getValue("hasAcceptedTermsOfUse", Boolean.FALSE))) {
            controller.proceed();
            return;
        }
        Context context = controller.activity.getApplicationContext();
        ApiClient.getExecutor().submit(new TermsRequest(new HashMap<String, String>(),
                new LaunchTermsCallback(controller, context, controller.activity)));
    }

    static void showTerms(LaunchController controller, Activity activity, String terms) {
        CustomDialog dialog = CustomDialog.createTextDialog(activity, terms);
        dialog.setPositiveButton(activity.getString(ResourceLookup.getResourceId("string", "lobi_agree")),
                new AcceptTermsListener(controller));
        dialog.setNegativeButton(activity.getString(ResourceLookup.getResourceId("string", "lobi_cancel")),
                new CloseDialogListener(controller, activity));
        dialog.setCancelable(false);
        controller.termsDialog = dialog;
        dialog.show();
    }

    /**
     * Fetches the group; its chat opens when it arrives. The launcher is done then.
     */
    void proceed() {
        UserInfo user = SessionManager.getCurrentUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.token);
        params.put("uid", gid);
        ApiClient.getPublicGroup(params, new LaunchChatCallback(this, activity.getApplicationContext(), user));
        activity.finish();
    }
}
