/*
 * Handles taps on a category list row by looking up the cache entry at the tapped position and
 * branching on its key. A "category" entry either opens its preloaded items as a new page or, when
 * it has none, loads the category by id. A "group" entry joins that group, and entries with any
 * other key are ignored.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.activity.community.CommunityActivity;
import com.melvodor.libnakamap.value.PublicCategoryValue;

public final class CommunityItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityActivity.CategoryFragment fragment;
    final Context context;

    public CommunityItemClickListener(CommunityActivity.CategoryFragment categoryFragment, Context context) {
        this.fragment = categoryFragment;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        CacheEntry item = CommunityActivity.CategoryFragment.getListAdapter(this.fragment).itemAt(index);
        if ("category".equals(item.key)) {
            PublicCategoryValue value = (PublicCategoryValue) item.value;
            CommunityActivity activity = (CommunityActivity) this.fragment.getActivity();
            // A null or empty item list means the category's contents still have to be fetched.
            if (value.getItems() == null || value.getItems().size() <= 0) {
                activity.loadCategory(value.getId());
            } else {
                activity.addCategoryPage(value);
            }
        } else if ("group".equals(item.key)) {
            GroupItem group = (GroupItem) item.value;
            if (group != null) {
                CommunityActivity.joinGroup(group.getId(), this.context);
            }
        }
    }
}
