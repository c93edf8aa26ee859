/*
 * Runs on the menu activity's UI thread after MenuUserFilterTask has joined the unchecked user
 * uids. It shows a loading dialog, then calls ApiClient.unblockUsers with the user's token and the
 * uid string. UserListCallback closes the dialog when the response arrives.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

import java.util.HashMap;
import java.util.Map;

final class UserListSubmitTask implements Runnable {
    final MenuUserFilterTask parent;
    final String userIds;

    UserListSubmitTask(MenuUserFilterTask parent, String userIds) {
        this.parent = parent;
        this.userIds = userIds;
    }

    @Override
    public final void run() {
        LoadingDialog dialog = new LoadingDialog(MenuActivity.UserListMenu.getActivity(this.parent.menu));
        dialog.setMessage(MenuActivity.UserListMenu.getActivity(this.parent.menu).getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
        dialog.show();
        Map params = new HashMap();
        params.put("token", MenuActivity.UserListMenu.getUser(this.parent.menu).token);
        // The users value keeps the leading comma from the join, e.g. ",a,b"; with no unchecked
        // users it is "".
        params.put("users", this.userIds);
        ApiClient.ApiCallback<ApiResponses.UserListResult> callback = new UserListCallback(this, MenuActivity.UserListMenu.getActivity(this.parent.menu), dialog);
        // The same dialog serves as the callback's progress view and is also the one
        // UserListCallback dismisses.
        callback.setProgress(dialog);
        ApiClient.unblockUsers(params, callback);
    }
}
