package com.melvodor.nakamap.sdk;

import android.view.View;

final class ExpandToggleClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    ExpandToggleClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) view.getTag();
        // A view without a tag is ignored.
        if (item != null) {
            boolean visible = !item.highlighted;
            item.highlighted = visible;
            // 0 is View.VISIBLE and 8 is View.GONE. Each tap flips the detail view.
            item.viewHolder.actionIcon.setVisibility(visible ? 0 : 8);
            this.adapter.notifyDataSetChanged();
        }
    }
}
