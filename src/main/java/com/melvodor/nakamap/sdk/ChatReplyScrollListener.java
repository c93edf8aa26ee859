/*
 * Positions the reply screen's overlay view as the list scrolls, using the top edges of the list's
 * attached child views.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AbsListView;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class ChatReplyScrollListener
    implements android.widget.AbsListView.OnScrollListener
{
    final ChatReplyActivity activity;

    public ChatReplyScrollListener(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        int childCount = listView.getChildCount();
        // The three smallest child tops, in ascending order
        int first = Integer.MAX_VALUE;
        int second = Integer.MAX_VALUE;
        int third = Integer.MAX_VALUE;
        // Each top is inserted into the three-slot minimum, shifting larger values down. For
        // example, tops 180, -40, 300, 60 end as -40, 60, 180, and a top equal to first falls
        // through to the second check.
        for (int index = 0; index < childCount; index++)
        {
            int top = listView.getChildAt(index).getTop();
            if (top < first)
            {
                third = second;
                second = first;
                first = top;
            } else
            if (top < second)
            {
                third = second;
                second = top;
            } else
            if (top < third)
            {
                third = top;
            }
        }
        // With at least three children, the overlay is shown at the third-smallest top, which is
        // 180 in that example.
        if (third != Integer.MAX_VALUE)
        {
            ChatReplyActivity.getOverlayView(activity).setVisibility(View.VISIBLE);
            activity.setOverlayTop(third);
        } else
        if (ChatReplyActivity.getAdapter(activity).getCount() == 1)
        {
            ChatReplyActivity.getOverlayView(activity).setVisibility(View.VISIBLE);
            activity.setOverlayTop(second);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState)
    {
    }
}
