/*
 * This receiver is bound to one ChatGroupInfoActivity and acts on the EXTRA_TYPE id of the choice.
 * The camera branch first inserts an empty MediaStore image row, then persists that row's URI and
 * launches the camera to write into it. Any other id, including detach, starts nothing.
 */
package com.melvodor.nakamap.sdk;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;

/**
 * Starts the camera (request 20001, its output stored as "CHAT_GROUP_INFO"/"TAKE_PICTURE_OUTPUT_PATH")
 * or the gallery (request 20002) for the picture chosen in the group info's PictureSourceDialog.
 * The result comes back to ChatGroupInfoActivity.onActivityResult.
 */
public final class PictureSourceReceiver extends BroadcastReceiver {
    final ChatGroupInfoActivity activity;

    public PictureSourceReceiver(ChatGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // If the extra is missing, the type is -1.
        int type = intent.getIntExtra("EXTRA_TYPE", -1);
        if (type == ResourceLookup.getResourceId("id", "lobi_select_picture_menu_camera")) {
            // The new row's URI is the output the camera writes into; the insert comes before the
            // launch so that the URI exists to pass along.
            Uri output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
            // The URI is kept in PreferenceStore rather than in a field, so it outlives this
            // receiver. String.valueOf turns a null insert result into the text "null".
            PreferenceStore.setValue("CHAT_GROUP_INFO", "TAKE_PICTURE_OUTPUT_PATH", String.valueOf(output));
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output), 20001);
        } else if (type == ResourceLookup.getResourceId("id", "lobi_select_picture_menu_gallery")) {
            // The gallery needs no output location; the chosen image comes back in the result
            // intent.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 20002);
        }
    }
}
