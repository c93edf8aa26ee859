/*
 * Forwards each text change to one listener, passing the field itself with the whole current text.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that reports each change of its text to one listener.
 */
public class UIEditText extends EditText {

    public interface OnTextChangedListener {
        void onTextChanged(UIEditText view, CharSequence text);
    }

    private OnTextChangedListener listener;

    public UIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // The superclass constructor can set text and reach this method before the listener field
        // is assigned, so the null check guards that call too.
        super.onTextChanged(text, start, before, after);
        if (listener != null) {
            // The whole current text is passed, not the changed range.
            listener.onTextChanged(this, text);
        }
    }
}
