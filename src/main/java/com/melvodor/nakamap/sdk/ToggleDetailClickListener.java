package com.melvodor.nakamap.sdk;

import android.view.View;

/**
 * Flips the detail view of the tapped row. Unlike ExpandToggleClickListener, it requires a
 * non-null tag.
 */
final class ToggleDetailClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    ToggleDetailClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) view.getTag();
        boolean visible = !item.highlighted;
        item.highlighted = visible;
        item.viewHolder.actionIcon.setVisibility(visible ? 0 : 8);
        this.adapter.notifyDataSetChanged();
    }
}
