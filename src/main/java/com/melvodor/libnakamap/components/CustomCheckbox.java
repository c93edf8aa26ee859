/*
 * A CheckBox subclass with only the layout constructor, adding no behaviour of its own.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomCheckbox extends CheckBox {

    public CustomCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
