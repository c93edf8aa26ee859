/*
 * Handles the send tap on the reply screen. For a public group the user has not joined, it first
 * asks through a join dialog; otherwise it sends the reply at once.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class ReplySendClickListener
    implements android.view.View.OnClickListener
{
    final ChatReplyActivity activity;

    public ReplySendClickListener(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onClick(View view)
    {
        // A group needs the join dialog when it is public and its type is neither "mine" nor
        // "invited"; getType() must not be null here.
        if (ChatReplyActivity.getGroupDetail(activity).isPublic() && !ChatReplyActivity.getGroupDetail(activity).getType().equals("mine")
                && !ChatReplyActivity.getGroupDetail(activity).getType().equals("invited"))
        {
            Context context = view.getContext();
            CustomDialog dialog = CustomDialog.createTextDialog(context, activity.getString(ResourceLookup.getResourceId("string", "lobi_join_this")));
            // OK goes through JoinConfirmListener, which receives the tapped view so the
            // join-then-send path can disable it; Cancel only dismisses the dialog.
            dialog.setPositiveButton(context.getString(android.R.string.ok), new JoinConfirmListener(this, view, dialog));
            dialog.setNegativeButton(context.getString(android.R.string.cancel), new JoinCancelListener(this, dialog));
            dialog.show();
        } else
        {
            MediaSelection.getInstance();
            if (MediaSelection.getCount() > 1)
            {
                ((EditText)activity.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_edit"))).getText().toString();
                activity.getApplicationContext();
                ChatReplyActivity.getGroupDetail(activity);
                ChatReplyActivity.getChatId(activity);
                throw new UnsupportedOperationException();
            }
            // The reply is sent with the current group detail, and the button is disabled
            // afterwards to block repeat taps until ChatSendCallback enables it again.
            GroupDetailValue value = ChatReplyActivity.getGroupDetail(activity);
            SessionManager.getCurrentUser();
            activity.sendChat(value);
            view.setEnabled(false);
        }
    }
}
