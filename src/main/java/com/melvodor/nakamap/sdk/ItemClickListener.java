package com.melvodor.nakamap.sdk;

import android.view.View;

/**
 * Opens a list item and stamps it with the holder's category.
 */
final class ItemClickListener implements View.OnClickListener {
    final GroupManager.GroupViewHolder owner;
    final ListItem item;

    ItemClickListener(final GroupManager.GroupViewHolder owner, final ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // Set before opening so the opened item carries the holder's current category.
        this.item.category = this.owner.category;
        view.setBackgroundResource(ResourceLookup.getResourceId("drawable", "lobi_notification_background_selector"));
        GroupManager.GroupViewHolder.openGroupItem(this.owner, this.item);
    }
}
