/*
 * Rebuilds the inflated children into one horizontal, vertically centred area with a button
 * background, which becomes this frame's only child. Each child goes to a slot chosen by where it
 * stands relative to the text child, and the chosen views stay reachable by slot through
 * getComponent.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ResourceLookup;

/**
 * A list row of up to three components, laid out from the layout's children: the text child
 * (OneLine or TwoLine) is component 1, a child before it component 0 and a child after it
 * component 2. They are put in one clickable area, id lobi_list_row_area.
 */
public class ListRow extends FrameLayout {
    /**
     * Index is the slot; a slot with no child stays null.
     */
    private final View[] components = new View[3];

    public ListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout area = new LinearLayout(getContext());
        area.setId(ResourceLookup.getResourceId("id", "lobi_list_row_area"));
        area.setGravity(Gravity.CENTER_VERTICAL);
        area.setBackgroundResource(ResourceLookup.getResourceId("drawable", "lobi_ui_button_background"));
        int slot = 0;
        // A child is taken off this frame before it is added to the area, since a view can have
        // only one parent.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            // Example: children icon, TwoLine, button give slots 0, 1, 2. With no text child,
            // every child lands in slot 0 and only the last stays stored there, though all are
            // shown.
            if (child instanceof OneLine || child instanceof TwoLine) {
                slot = 1;
            }
            components[slot] = child;
            // The text child gets width 0 and weight 1, so it takes all width left by the other
            // components.
            area.addView(child, slot == 1 ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : child.getLayoutParams());
            if (slot == 1) {
                slot = 2;
            }
        }
        addView(area, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Throws for an index outside 0 to 2.
     */
    public View getComponent(int index) {
        return components[index];
    }

    /**
     * Adds a text view to the parent and returns it; the size is in sp, the TextView default unit.
     */
    static TextView line(LinearLayout parent, int size) {
        TextView text = new TextView(parent.getContext());
        text.setTextSize(size);
        parent.addView(text);
        return text;
    }

    /**
     * One line of text.
     */
    public static class OneLine extends LinearLayout {
        private final TextView text;

        public OneLine(Context context, AttributeSet attrs) {
            super(context, attrs);
            text = line(this, 16);
        }

        public void setText(String text) {
            this.text.setText(text);
        }
    }

    /**
     * Two lines of text, 0 on top; update() hides an empty line.
     */
    public static class TwoLine extends LinearLayout {
        private final TextView[] lines = new TextView[2];

        public TwoLine(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            lines[0] = line(this, 16);
            lines[1] = line(this, 13);
        }

        public void setText(int line, CharSequence text) {
            lines[line].setText(text);
        }

        /**
         * setText does not change visibility, so call this after changing the lines.
         */
        public void update() {
            for (TextView line : lines) {
                line.setVisibility(TextUtils.isEmpty(line.getText()) ? GONE : VISIBLE);
            }
        }
    }
}
