/*
 * Opens a tapped chat image in the adapter's light box over the activity window. It marks the row
 * item not visible while the image is shown, and ImageViewedListener sets it back.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

final class ImageViewClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    ImageViewClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) v.getTag();
        item.message.assets.size();
        item.visible = false;
        ImageView imageView = (ImageView) v;
        // The view's context must be an Activity, because the light box needs its window.
        Activity activity = (Activity) v.getContext();
        this.adapter.lightBox.show(imageView, activity.getWindow());
    }
}
