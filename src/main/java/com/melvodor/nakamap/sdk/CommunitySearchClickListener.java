/*
 * Opens community search for the category shown on the pager's current page, passing the path
 * "/community/search" and that category's id as gid. Nothing happens when the pager is empty, the
 * page lookup returns null, or the page has no category.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.community.CommunityActivity;
import com.melvodor.libnakamap.value.PublicCategoryValue;

public final class CommunitySearchClickListener implements View.OnClickListener {
    final CommunityActivity activity;

    public CommunitySearchClickListener(CommunityActivity communityActivity) {
        this.activity = communityActivity;
    }

    @Override
    public void onClick(View view) {
        int index = CommunityActivity.getViewPager(this.activity).getCurrentItem();
        CommunityActivity.CategoryFragment fragment = CommunityActivity.getPagerAdapter(this.activity).getPage(index);
        // The count check runs after the lookup, and navigation needs at least one page, a
        // non-null page and a category.
        if (CommunityActivity.getPagerAdapter(this.activity).getCount() > 0) {
            if (fragment != null) {
                PublicCategoryValue categoryValue = fragment.getCategoryValue();
                if (categoryValue != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", "/community/search");
                    bundle.putString("gid", categoryValue.getId());
                    ActivityNavigation.open(bundle);
                }
            }
        }
    }
}
