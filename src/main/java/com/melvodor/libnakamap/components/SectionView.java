/*
 * Builds a heading row in the constructor and adds it as the first child, before inflation appends
 * the layout's own children below it.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ResourceLookup;

/**
 * A section: a heading (the layout's android:text) with a sub text on its right
 * (id lobi_section_view_sub_text), then the layout's children.
 */
public class SectionView extends LinearLayout {

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView title = new TextView(context);
        // The heading text is read from the layout attributes; with no android:text it is null.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        title.setText(a.getText(0));
        // The TypedArray must be recycled once its value is read.
        a.recycle();
        // Weight 1 gives the title the spare width, pushing the sub text to the right end.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView subText = new TextView(context);
        subText.setId(ResourceLookup.getResourceId("id", "lobi_section_view_sub_text"));
        header.addView(subText);
        addView(header);
    }
}
