package com.melvodor.nakamap.sdk;

import android.widget.PopupWindow;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * When the notice popup closes, the bell is no longer marked as opened.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final GroupListActivity activity;
    final NoticePopup popup;

    public PopupDismissListener(GroupListActivity activity, NoticePopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override public final void onDismiss() {
        activity.noticeButton.reset();
    }
}
