/*
 * A click on a chat row's time switches the adapter's shared time mode between 0 (relative) and 1
 * (absolute), flips the item's expanded flag, and rewrites this view's text in the new mode.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ChatListItems.ChatItem;

final class TimeFormatToggleListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    TimeFormatToggleListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View view) {
        adapter.notifyDataSetChanged();
        // Example: timeMode 0 becomes 1, so relative is false and the absolute form is shown; a
        // second click returns to 0.
        adapter.timeMode = adapter.timeMode == 0 ? 1 : 0;
        final TextView timeView = (TextView) view;
        // The tag is the ChatItem placed by bindTime.
        final ChatItem item = (ChatItem) view.getTag();
        item.expanded = !item.expanded;
        boolean relative = adapter.timeMode == 0;
        final Context context = adapter.context;
        timeView.setTag(item);
        if (relative) {
            timeView.setText(DateFormatter.formatRelative(context, item.message.createdDate));
        } else {
            timeView.setText(DateFormatter.formatAbsolute(item.message.createdDate));
        }
    }
}
