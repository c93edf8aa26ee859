/*
 * Drives paged loading of the member list. When the list is scrolled to its last row and the
 * adapter holds fewer members than the stored count, or the count is 0, it shows the loading
 * footer and asks the member loader for the next page. For example, with 20 of 50 members loaded
 * and rows 10 to 19 visible, 10 + 10 equals 20 and loading starts. ChatMemberUpdateRunnable later
 * collapses the footer to a height of 1 again.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AbsListView;

import com.melvodor.libnakamap.activity.chat.ChatMemberActivity;

public final class ChatMemberScrollListener implements AbsListView.OnScrollListener {
    final ChatMemberActivity activity;

    public ChatMemberScrollListener(ChatMemberActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        AbsListView.LayoutParams footerLayoutParams;
        // At the end of the list, show the footer and load more members while some are still missing
        if (firstVisibleItem + visibleItemCount == totalItemCount && (ChatMemberActivity.getMemberAdapter(this.activity).getCount() < ChatMemberActivity.getMemberCount(this.activity) || ChatMemberActivity.getMemberCount(this.activity) == 0)) {
            footerLayoutParams = (AbsListView.LayoutParams) ChatMemberActivity.getFooterView(this.activity).getLayoutParams();
            // A height of 1 is the collapsed state that ChatMemberUpdateRunnable leaves, so the
            // saved height is restored. Any other height is saved for the next restore.
            if (footerLayoutParams.height == 1) {
                footerLayoutParams.height = ChatMemberActivity.getFooterHeight(this.activity);
                ChatMemberActivity.getFooterView(this.activity).setLayoutParams(footerLayoutParams);
            } else {
                ChatMemberActivity.setFooterHeight(this.activity, footerLayoutParams.height);
            }
            ChatMemberActivity.getFooterView(this.activity).setVisibility(View.VISIBLE);
            ChatMemberActivity.getMemberLoader(this.activity).loadNext();
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
