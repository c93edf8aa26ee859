package com.melvodor.nakamap.sdk;

import android.view.View;

/**
 * Flips the delete icon of the tapped row (the user's own). Unlike ReportIconToggleListener, it
 * requires a non-null tag.
 */
final class DeleteIconToggleListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    DeleteIconToggleListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) view.getTag();
        boolean visible = !item.actionIconShown;
        item.actionIconShown = visible;
        item.viewHolder.actionIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.adapter.notifyDataSetChanged();
    }
}
