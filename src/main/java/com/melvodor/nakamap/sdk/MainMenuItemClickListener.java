package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * A tap on a row of the main popup menu closes the menu; the row after the ads and the adapter's
 * rows (the footer) opens the SDK's menu.
 */
public final class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

    final GroupListActivity activity;
    final EmptyAdapter adapter;

    public MainMenuItemClickListener(GroupListActivity activity, EmptyAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupMenu.dismiss();
        if (position >= ((ListView) parent).getHeaderViewsCount() + adapter.getCount()) {
            ActivityNavigation.openPath("/menu");
        }
    }
}
