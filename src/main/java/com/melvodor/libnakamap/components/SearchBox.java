/*
 * Wraps a single-line UIEditText that fills the box's width, and exposes it so callers can read
 * the text or listen for changes.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A one-line search field.
 */
public class SearchBox extends LinearLayout {
    private final UIEditText editText;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field gets no attributes, so attributes on the box do not style it.
        editText = new UIEditText(context, null);
        editText.setSingleLine();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public UIEditText getEditText() {
        return editText;
    }
}
