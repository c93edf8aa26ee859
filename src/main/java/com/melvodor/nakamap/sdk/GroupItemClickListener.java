package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.value.GroupDetailValue;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final PublicGroupListFragment fragment;
    
    GroupItemClickListener(PublicGroupListFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * The position includes header views: pull-down, optional banner and create-group row.
     * Subtracting their count gives the groupAdapter index. Header taps give a negative index and
     * are ignored.
     */
    @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int realPosition = position - fragment.listView.getHeaderViewsCount();
        if (realPosition >= 0) {
            BaseGroupListFragment.GroupItem entry = fragment.groupAdapter.getGroup(realPosition);
            GroupDetailValue group = entry.group;
            if (group != null) {
                Bundle args = new Bundle();
                args.putString("path", "/chat");
                args.putString("streamHost", group.getStreamHost());
                args.putString("gid", group.getUid());
                ActivityNavigation.open(args);
            }
        }
    }
}
