package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ChatListItems.ChatItem;

/**
 * Click handler for the time view. It flips the adapter-wide time format and the tapped item's
 * expanded flag.
 */
final class MessageTextToggleListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    MessageTextToggleListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        final ChatMessageAdapter settings = owner;
        // Refreshes every row so all timestamps adopt the new format.
        settings.notifyDataSetChanged();
        settings.translationMode = settings.translationMode == 0 ? 1 : 0;
        final TextView timeView = (TextView) view;
        // The tag is the ChatItem placed by bindMessageText.
        final ChatItem message = (ChatItem) view.getTag();
        message.expanded = !message.expanded;
        boolean formatType = settings.translationMode == 0;
        final Context context = settings.context;
        timeView.setTag(message);
        if (formatType) {
            timeView.setText(DateFormatter.formatRelative(context, message.message.createdDate));
        } else {
            timeView.setText(DateFormatter.formatAbsolute(message.message.createdDate));
        }
    }
}
