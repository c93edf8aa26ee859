package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A slot an ad view may fill; it stays empty while no ad module is present.
 */
public class AdComponent extends FrameLayout {

    public AdComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
