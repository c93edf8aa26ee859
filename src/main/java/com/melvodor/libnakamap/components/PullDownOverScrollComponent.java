package com.melvodor.libnakamap.components;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The list header shown above a pulled-down list, with the time of the last update.
 */
public class PullDownOverScrollComponent extends FrameLayout {
    private final TextView updateText;

    public PullDownOverScrollComponent(Context context) {
        super(context);
        updateText = new TextView(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        updateText.setPadding(pad, pad, pad, pad);
        addView(updateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getUpdateTextView() {
        return updateText;
    }
}
