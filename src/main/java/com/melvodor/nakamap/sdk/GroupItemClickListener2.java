package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * A tap on a row of the main popup menu closes the menu.
 */
public final class GroupItemClickListener2 implements AdapterView.OnItemClickListener {

    final GroupListActivity activity;
    final EmptyAdapter adapter;

    public GroupItemClickListener2(GroupListActivity activity, EmptyAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupMenu.dismiss();
    }
}
