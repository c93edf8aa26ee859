/*
 * Lays out the layout's children as tabs and keeps the selected one in step with the position.
 * Clicks come back to this strip, which selects the tapped tab and then tells the one listener its
 * index.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melvodor.nakamap.sdk.ResourceLookup;

/**
 * A strip of fixed tabs: each child of the layout is one tab, position 0 first. A tapped tab is
 * selected and reported; setPosition only selects.
 */
public class FixedTab extends LinearLayout implements View.OnClickListener {

    public interface OnPositionChangeListener {
        void onPositionChanged(int position);
    }

    private OnPositionChangeListener listener;

    public FixedTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present after inflation get the button background and this click handler;
        // tabs added later are not wired.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(ResourceLookup.getResourceId("drawable", "lobi_ui_button_background"));
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one tab is selected for an index in range; an index out of range, such as
            // -1, deselects every tab.
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View tab) {
        // The tab's index among the children is its position.
        int position = indexOfChild(tab);
        setPosition(position);
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }
}
