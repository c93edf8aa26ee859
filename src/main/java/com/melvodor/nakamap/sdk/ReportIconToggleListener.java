/*
 * Toggles a chat row's report icon on each tap. It keeps the item's flag and the icon's visibility
 * in step and refreshes the adapter.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

final class ReportIconToggleListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    ReportIconToggleListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) view.getTag();
        // Views whose tag is null are ignored.
        if (item != null) {
            boolean visible = !item.actionIconShown;
            item.actionIconShown = visible;
            // Each tap flips the row's report icon.
            item.viewHolder.actionIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            this.adapter.notifyDataSetChanged();
        }
    }
}
