/*
 * Joins the tapped search result: the list position is used directly as an index into the
 * activity's result adapter, and the group's uid goes to CommunityActivity.joinGroup with the
 * stored context.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.activity.community.CommunityActivity;
import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;

public final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchCommunityActivity activity;
    final Context context;

    public SearchResultClickListener(SearchCommunityActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupListItem item = SearchCommunityActivity.getResultAdapter(this.activity).getGroupItem(position);
        // A position with no group item yields null, and the tap is ignored.
        if (item != null) {
            CommunityActivity.joinGroup(item.group.getUid(), this.context);
        }
    }
}
