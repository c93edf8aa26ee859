/*
 * Sends the chosen stamp image to the group's chat when the dialog's send button is tapped. It
 * reads the group from the launch extras and picks a shout or a normal post from the shout button.
 * It remembers the image as the last stamp, then posts through ApiClient.postStamp with a
 * PostStampCallback that holds the dialog. Last, the dialog switches to its loading view.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.stamp.StampActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.Map;

public final class StampSendListener implements View.OnClickListener {
    final StampActivity activity;
    final String imageUrl;
    final CustomDialog dialog;

    public StampSendListener(StampActivity stampActivity, String imageUrl, CustomDialog customDialog) {
        this.activity = stampActivity;
        this.imageUrl = imageUrl;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View v) {
        GroupDetailValue groupDetailValue = this.activity.getIntent().getExtras().getParcelable("EXTRA_GROUP_DETAIL_VALUE");
        // A missing shout button counts as unchecked, so the type falls back to "normal".
        String type = (StampActivity.getShoutButton(this.activity) != null && StampActivity.getShoutButton(this.activity).isChecked()) ? "shout" : "normal";
        // The image is saved as the last stamp before the request is made, so it is kept even if
        // the post fails.
        PreferenceStore.setLastStampImage(this.imageUrl);
        Map params = new HashMap();
        params.put("token", SessionManager.getCurrentUser().token);
        params.put("uid", groupDetailValue.getUid());
        params.put("image_type", "stamp");
        params.put("type", type);
        params.put("image", this.imageUrl);
        // A stamp post carries an empty text message, and the image url is its content.
        params.put("message", "");
        if (StampActivity.getReplyTo() != null) {
            params.put("reply_to", StampActivity.getReplyTo());
        }
        StampActivity.PostStampCallback callback = new StampActivity.PostStampCallback(this.activity);
        callback.setDialog(this.dialog);
        ApiClient.postStamp(params, callback);
        this.dialog.showLoading();
    }
}
