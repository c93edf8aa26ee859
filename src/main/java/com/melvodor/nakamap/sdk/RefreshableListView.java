/*
 * Watches touches in dispatchTouchEvent before ListView handles them, so the gesture is still seen
 * when a child consumes it. Only down and up actions are checked; moves pass through untouched.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that asks for a refresh when it is pulled down from its top by more than 80 dp.
 */
public class RefreshableListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private float startY = -1;

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The list counts as at its top when the first item is visible and its row is not
            // scrolled above the edge; an empty list also counts.
            boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
            startY = atTop ? event.getY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (startY >= 0 && listener != null
                    && event.getY() - startY > 80 * getResources().getDisplayMetrics().density) {
                listener.onRefresh();
            }
            // Reset after every up, so each gesture must start at the top again.
            startY = -1;
        }
        return super.dispatchTouchEvent(event);
    }
}
