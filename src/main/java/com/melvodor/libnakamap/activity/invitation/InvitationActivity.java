/*
 * Shows a text dialog saying an invitation was received. Its OK button is handled by
 * InvitationOkClickListener, which gets this activity and the dialog, and
 * InvitationDismissListener is told when the dialog closes.
 */
package com.melvodor.libnakamap.activity.invitation;

import android.app.Activity;
import android.os.Bundle;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.nakamap.sdk.InvitationOkClickListener;
import com.melvodor.nakamap.sdk.InvitationDismissListener;
import com.melvodor.nakamap.sdk.ResourceLookup;

/**
 * The deep link nakamap://invited?code=CODE: tells of the invitation, then opens its page.
 */
public class InvitationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomDialog dialog = CustomDialog.createTextDialog(this,
                getString(ResourceLookup.getResourceId("string", "lobi_invitation_received")));
        dialog.setPositiveButton(getString(ResourceLookup.getResourceId("string", "lobi_ok")),
                new InvitationOkClickListener(this, dialog));
        // The dismiss listener is set before show(), so it is in place before the dialog can be
        // closed.
        dialog.setOnDismissListener(new InvitationDismissListener(this));
        dialog.show();
    }
}
