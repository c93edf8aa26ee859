/*
 * Sends the add request once the user confirms the dialog. It dismisses the dialog, shows a
 * loading dialog, and then calls either add-contacts or add-group-members, depending on the
 * owner's isContacts flag. The loading dialog is handed to the matching ProfileActivity callback
 * through setProgress before the request goes out.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

final class AddFriendConfirmListener implements View.OnClickListener {
    final AddFriendClickListener owner;
    final CustomDialog dialog;

    AddFriendConfirmListener(final AddFriendClickListener owner, final CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        final LoadingDialog loadingDialog = new LoadingDialog(this.owner.activity);
        loadingDialog.setMessage(this.owner.activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
        loadingDialog.show();
        // A logged-in user is required here, because a null current user would throw at the token
        // read below.
        final UserInfo currentUser = SessionManager.getCurrentUser();
        if (this.owner.isContacts) {
            final Map<String, String> params = new HashMap<>();
            params.put("token", currentUser.token);
            params.put("users", this.owner.users);
            final ProfileActivity.AddContactsCallback contactsCallback = new ProfileActivity.AddContactsCallback(this.owner.activity);
            contactsCallback.setProgress(loadingDialog);
            ApiClient.addContacts(params, contactsCallback);
            // This return keeps the contacts path from also sending the group request below.
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("token", currentUser.token);
        // Group mode adds the group uid under the key uid. Contacts mode sends only token and
        // users.
        params.put("uid", this.owner.groupUid);
        params.put("users", this.owner.users);
        final ProfileActivity.AddToGroupCallback groupCallback = new ProfileActivity.AddToGroupCallback(this.owner.activity);
        groupCallback.setProgress(loadingDialog);
        ApiClient.addGroupMembers(params, groupCallback);
    }
}
