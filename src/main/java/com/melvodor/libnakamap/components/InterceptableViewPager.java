/*
 * A ViewPager that adds no behaviour of its own and declares only the inflation constructor.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InterceptableViewPager extends ViewPager {

    public InterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
