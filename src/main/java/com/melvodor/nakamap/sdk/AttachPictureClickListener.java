/*
 * Opens the picture-source dialog when the reply screen's attach button is tapped, after logging
 * the tap as a stats event. The dialog is told whether the picker already holds a picture.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class AttachPictureClickListener
    implements android.view.View.OnClickListener
{
    final ChatReplyActivity activity;

    public AttachPictureClickListener(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onClick(View view)
    {
        StatsReporter.reportEvent("BUTTON-CHAT_EDIT_PICTURE");
        boolean hasPicture;
        // A non-null picture from the picker means one is already attached, and that flag is
        // passed as the dialog's third argument.
        if (ChatReplyActivity.getPicturePicker(activity).getPicture() != null)
        {
            hasPicture = true;
        } else
        {
            hasPicture = false;
        }
        // The dialog's canonical class name serves as the fragment tag.
        PictureSourceDialog.newInstance(ResourceLookup.getResourceId("string", "lobi_attach"), true, hasPicture).show(activity.getSupportFragmentManager(), PictureSourceDialog.class.getCanonicalName());
    }
}
