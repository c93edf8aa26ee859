/*
 * Passes each change of scroll offset on to one listener, after the scroll view has handled it.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller that reports its scroll position.
 */
public class HorizontalElementScroller extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScroll(int x, int y);
    }

    private OnScrollListener listener;

    public HorizontalElementScroller(Context context) {
        super(context);
    }

    public HorizontalElementScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Called for every offset change, including scrollTo and flings, not only for drags.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            // x and y are the new offsets; the old ones are dropped.
            listener.onScroll(x, y);
        }
    }
}
