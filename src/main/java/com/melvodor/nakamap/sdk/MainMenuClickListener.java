package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * The overflow button: shows the main popup menu under it, or closes it when it is showing.
 */
public final class MainMenuClickListener implements View.OnClickListener {

    final GroupListActivity activity;

    public MainMenuClickListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        if (activity.popupMenu.isShowing()) {
            activity.popupMenu.dismiss();
        } else {
            activity.popupMenu.showAsDropDown(v);
        }
    }
}
