/*
 * Opens a confirmation dialog when the profile screen's add-friend button is pressed. A click logs
 * a stats event and builds a text dialog whose message depends on isContacts. OK is wired to
 * AddFriendConfirmListener and Cancel to AddFriendCancelListener. Both receive this listener, so
 * the confirm step can read the activity, mode, users and group uid stored here.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.CustomDialog;

public final class AddFriendClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final boolean isContacts;
    final String users;
    final String groupUid;

    public AddFriendClickListener(final ProfileActivity activity, final boolean isContacts, final String users, final String groupUid) {
        this.activity = activity;
        this.isContacts = isContacts;
        this.users = users;
        this.groupUid = groupUid;
    }

    @Override
    public final void onClick(final View view) {
        StatsReporter.reportEvent("BUTTON-ADD_FRIEND");
        // The message resource follows the mode: true picks lobi_add_to_contacts and false picks
        // lobi_add_to_group. The same flag later selects which API call is sent.
        final CustomDialog dialog = CustomDialog.createTextDialog(this.activity, this.activity.getString(this.isContacts ? ResourceLookup.getResourceId("string", "lobi_add_to_contacts") : ResourceLookup.getResourceId("string", "lobi_add_to_group")));
        dialog.setPositiveButton(this.activity.getString(android.R.string.ok), new AddFriendConfirmListener(this, dialog));
        dialog.setNegativeButton(this.activity.getString(android.R.string.cancel), new AddFriendCancelListener(this, dialog));
        dialog.show();
    }
}
