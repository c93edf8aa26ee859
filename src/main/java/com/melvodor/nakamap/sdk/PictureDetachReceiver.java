/*
 * Listens for picture-menu broadcasts on the reply screen. Every intent goes to the picture picker
 * first. A detach choice also clears the preview and refreshes the send button and attachment
 * state.
 */
package com.melvodor.nakamap.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class PictureDetachReceiver
    extends BroadcastReceiver
{
    final ChatReplyActivity activity;

    public PictureDetachReceiver(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        ChatReplyActivity.getPicturePicker(activity).onReceive(context, intent);
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // This branch runs only for ACTION_MENU_SELECTED with an EXTRA_TYPE equal to the detach
        // item's id; a missing EXTRA_TYPE reads as -1.
        if (PictureSourceDialog.ACTION_MENU_SELECTED.equals(action) && extras.getInt("EXTRA_TYPE", -1) == ResourceLookup.getResourceId("id", "lobi_select_picture_menu_detach_photo"))
        {
            ChatReplyActivity.getPicturePreview(activity).clear();
            activity.updateSendButton();
            activity.updateAttachment();
        }
    }
}
