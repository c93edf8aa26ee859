/*
 * ApiCallback that owns a loading dialog from the moment it is built and hands it to the base
 * through setProgress. Success and both error paths first run the base handling, then post their
 * UI work with runOnUiThread.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.ListRow;

import java.util.HashMap;
import java.util.Map;

/**
 * After leaving or deleting a group: drops it from the stored lists and returns to the group
 * list. On an error the row can be tapped again.
 */
final class GroupRemovedCallback extends ApiClient.ApiCallback<ApiResponses.GenericResponse> {
    final ChatGroupInfoActivity activity;
    final ChatGroup group;
    final ListRow row;

    GroupRemovedCallback(ChatGroupInfoActivity activity, ChatGroup group, ListRow row) {
        super(activity);
        this.activity = activity;
        this.group = group;
        this.row = row;
        // The dialog shows as soon as the callback is constructed, before any request is sent.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
        dialog.show();
        setProgress(dialog);
    }

    /**
     * Builds the request parameters from the current user's token and the group's uid, both read
     * at the time of the call.
     */
    static Map<String, String> params(ChatGroupInfoActivity activity, ChatGroup group) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", activity.currentUser.token);
        params.put("uid", group.uid);
        return params;
    }

    @Override
    public void onResponse(ApiResponses.GenericResponse response) {
        super.onResponse(response);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The stored lists are updated before navigating, so the list reached by
                // popTo("/") no longer holds the group; finish then closes the info screen.
                ChatGroupInfoActivity.removeGroupFromList(group, activity.currentUser.uid);
                ActivityNavigation.popTo("/");
                activity.finish();
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // Both error overloads re-enable the row, on the UI thread.
        enableRow();
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        enableRow();
    }

    private void enableRow() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                row.setEnabled(true);
            }
        });
    }
}
