/*
 * Stacks a center-cropped picture view under a foreground frame drawable that is drawn on top of
 * it.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture loaded from a URL, with a frame drawn over it.
 */
public class FramedImageLoader extends FrameLayout {
    private final ImageLoaderView image;

    public FramedImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageLoaderView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture fills the whole frame, so the frame drawable covers its edges.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadImage(String url) {
        image.loadImage(url);
    }

    public void setFrame(int drawableRes) {
        // A foreground drawable is drawn over the children, not behind them.
        setForeground(getResources().getDrawable(drawableRes));
    }
}
