/*
 * When the light box reports an image as viewed, marks the row item in the image's tag visible
 * again and refreshes the list, which undoes ImageViewClickListener.
 */
package com.melvodor.nakamap.sdk;

import android.widget.ImageView;

import com.melvodor.libnakamap.components.LightBox;

final class ImageViewedListener implements LightBox.OnImageViewedListener {
    final ChatMessageAdapter adapter;

    ImageViewedListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // com.melvodor.libnakamap.components.LightBox.OnImageViewedListener
    public final void onImageViewed(ImageView image) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) image.getTag();
        item.visible = true;
        this.adapter.notifyDataSetChanged();
    }
}
