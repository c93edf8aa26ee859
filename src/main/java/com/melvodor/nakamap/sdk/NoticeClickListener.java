/*
 * Click handler for one notice row. It copies the row's category onto the item, switches the
 * clicked view to the selector background, and then asks the row to open the notice.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

final class NoticeClickListener implements View.OnClickListener {
    final NoticePopup.NoticeRow owner;
    final ListItem item;

    NoticeClickListener(final NoticePopup.NoticeRow owner, final ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // The category is set before openNotice runs, so the item passed on already carries the
        // row's category.
        this.item.category = this.owner.category;
        view.setBackgroundResource(ResourceLookup.getResourceId("drawable", "lobi_notification_background_selector"));
        NoticePopup.NoticeRow.openNotice(this.owner, this.item);
    }
}
