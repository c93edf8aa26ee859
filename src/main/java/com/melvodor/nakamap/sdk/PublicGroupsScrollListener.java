/*
 * Scroll listener for the public groups list. It forwards every scroll event to the adapter and
 * drives paging. When the last row comes into view, it shows the footer and restores its
 * remembered height if the footer was collapsed to 1. It then asks the groups loader for the page
 * after the last group, using the activity's next cursor. If the loader declines, the footer is
 * hidden and collapsed again. PublicGroupsLayoutRunnable collapses the footer the same way when a
 * page arrives.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AbsListView;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

// スクロールの挙動
public final class PublicGroupsScrollListener implements AbsListView.OnScrollListener {
    
    final ProfilePublicGroupsActivity activity;

    public PublicGroupsScrollListener(final ProfilePublicGroupsActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onScroll(final AbsListView view,
            final int firstVisibleItem,
            final int visibleItemCount,
            final int totalItemCount) {
        
        // スクロールの最後に来たかを判断
        ProfilePublicGroupsActivity.getGroupsAdapter(activity).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // This is true once the final row is visible: for example, first visible 15 plus 5 visible
        // equals a total of 20.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {

            final AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)ProfilePublicGroupsActivity.getFooterView(activity).getLayoutParams();
            // フッタの高さを取得して置く
            if (layoutParams.height == 1) {

                // Height 1 is the collapsed marker, so the real height saved earlier is put back.
                layoutParams.height = ProfilePublicGroupsActivity.getFooterHeight(activity);
                ProfilePublicGroupsActivity.getFooterView(activity).setLayoutParams(layoutParams);

            } else {

                // Any other height is the real one, and it is remembered for the next restore.
                ProfilePublicGroupsActivity.setFooterHeight(activity, layoutParams.height);
            }
            ProfilePublicGroupsActivity.getFooterView(activity).setVisibility(View.VISIBLE);

            // 最後までいってたら追加読み込み
            final int count = ProfilePublicGroupsActivity.getGroupsAdapter(activity).getCount();
            // A load needs at least one group and no load already running, so repeated scroll
            // callbacks at the bottom do not start a second request.
            if (0 < count && !ProfilePublicGroupsActivity.getGroupsLoader(activity).isLoading()) {

                // The last group's uid is passed to the loader together with the cursor.
                final GroupDetailValue value = ProfilePublicGroupsActivity.getGroupsAdapter(activity).getGroupAt(count - 1);

                // 読み込めなければ、ローディングを消す
                if (!ProfilePublicGroupsActivity.getGroupsLoader(activity).loadNextPage(value.getUid(), activity.getNextCursor())) {

                    // A false result means no page was requested, so the footer returns to its
                    // hidden state with height 1.
                    ProfilePublicGroupsActivity.getFooterView(activity).setVisibility(View.GONE);

                    layoutParams.height = 1;
                    ProfilePublicGroupsActivity.getFooterView(activity).setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view,
            final int scrollState) {

        ProfilePublicGroupsActivity.getGroupsAdapter(activity).onScrollStateChanged(view, scrollState);
    }

}
