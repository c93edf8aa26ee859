/*
 * handle reads the link bundle, builds a text dialog and attaches OK and cancel listeners for
 * either the contact path or the group path; the group path also passes the current user and a
 * join flag. Callback stores such a flag and, for each response or error, builds a fresh response
 * handler and forwards the call to it.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.melvodor.libnakamap.components.CustomDialog;

/**
 * Accepts an invitation link (LinkParser): with a "group" it asks to join that group, else to
 * add the inviting user "uid". "joined=1" marks a group the user is in already.
 */
final class JoinHandler {

    private JoinHandler() {
    }

    static void handle(Activity activity, Bundle link) {
        // Either key may be absent and then reads as null; only group decides which branch runs.
        String uid = link.getString("uid");
        String group = link.getString("group");
        CustomDialog dialog = CustomDialog.createTextDialog(activity,
                text(activity, group == null ? "lobi_add_to_contacts" : "lobi_join_this"));
        if (group == null) {
            dialog.setPositiveButton(text(activity, "lobi_ok"), new AddContactClickListener(dialog, activity, uid));
            dialog.setNegativeButton(text(activity, "lobi_cancel"), new DismissAndCloseClickListener(dialog, activity));
        } else {
            dialog.setPositiveButton(text(activity, "lobi_ok"), new JoinGroupClickListener(dialog, activity, uid,
                    group, SessionManager.getCurrentUser(), !"1".equals(link.getString("joined"))));
            dialog.setNegativeButton(text(activity, "lobi_cancel"), new DismissAndFinishClickListener(dialog, activity));
        }
        dialog.show();
    }

    private static String text(Activity activity, String name) {
        return activity.getString(ResourceLookup.getResourceId("string", name));
    }

    /**
     * The accepted group goes to JoinChatResponseHandler when joining, else to
     * ShowChatResponseHandler.
     */
    static final class Callback extends ApiClient.ApiCallback {
        final Activity activity;
        final UserInfo session;
        final boolean join;

        Callback(Activity activity, UserInfo session, boolean join) {
            super(activity);
            this.activity = activity;
            this.session = session;
            this.join = join;
        }

        private ApiClient.ApiCallback handler() {
            // A new handler is made on every call, and it gets this callback, the activity and the
            // session.
            return join ? new JoinChatResponseHandler(this, activity, session)
                    : new ShowChatResponseHandler(this, activity, session);
        }

        @Override
        public void onResponse(Object response) {
            // None of the three overrides calls super; each only forwards to the handler.
            handler().onResponse(response);
        }

        @Override
        public void onError(int code, String message) {
            handler().onError(code, message);
        }

        @Override
        public void onError(Throwable t) {
            handler().onError(t);
        }
    }
}
