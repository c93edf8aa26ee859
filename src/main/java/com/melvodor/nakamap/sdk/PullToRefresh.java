/*
 * Tracks one touch gesture at a time through startY, where -1 means no pull is active. A press
 * arms the pull only when the list cannot scroll further up. Each move stretches the header's top
 * padding by half the drag. Release or cancel restores the padding, and only a release fires the
 * refresh. The constructor installs this listener on the list.
 */
package com.melvodor.nakamap.sdk;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melvodor.libnakamap.components.PullDownOverScrollComponent;

/**
 * Pull-to-refresh of a group list: dragging the list down while its top is shown opens the
 * pull-down header, and letting go past the threshold calls refreshListener.
 */
public final class PullToRefresh implements View.OnTouchListener {

    public interface Callback {
        void onComplete();
    }

    /**
     * Package-visible and not set by the constructor; while it is null, a pull still moves the
     * header but triggers nothing.
     */
    RefreshableListView.OnRefreshListener refreshListener;

    final ListView listView;
    final PullDownOverScrollComponent pullDownView;
    private final int paddingTop;
    private final float threshold;
    private float startY = -1;

    public PullToRefresh(ListView listView, PullDownOverScrollComponent pullDownView) {
        this.listView = listView;
        this.pullDownView = pullDownView;
        this.paddingTop = pullDownView.getPaddingTop();
        // 64 dp in pixels; at density 2.0 the drag must exceed 128 px.
        this.threshold = 64 * listView.getResources().getDisplayMetrics().density;
        listView.setOnTouchListener(this);
    }

    private void pull(float distance) {
        // Math.max keeps an upward drag from shrinking the padding below its original value; a 100
        // px drag adds 50 px.
        pullDownView.setPadding(pullDownView.getPaddingLeft(), paddingTop + (int) Math.max(0, distance / 2),
                pullDownView.getPaddingRight(), pullDownView.getPaddingBottom());
    }

    @Override public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = listView.canScrollVertically(-1) ? -1 : event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (startY >= 0) {
                pull(event.getY() - startY);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A cancel never refreshes, even past the threshold.
            boolean released = event.getActionMasked() == MotionEvent.ACTION_UP && startY >= 0
                    && event.getY() - startY > threshold;
            startY = -1;
            pull(0);
            if (released && refreshListener != null) {
                refreshListener.onRefresh();
            }
            break;
        default:
            break;
        }
        // Returning false lets the list handle every event as well, so normal scrolling still
        // works.
        return false;
    }
}
