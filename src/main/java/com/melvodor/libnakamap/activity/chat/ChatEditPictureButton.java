package com.melvodor.libnakamap.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The thumbnail of the picture attached to a post; shown only while one is attached.
 */
public class ChatEditPictureButton extends ImageView {

    public ChatEditPictureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onThumbnailSet() {
        setVisibility(VISIBLE);
    }

    public void clear() {
        setImageDrawable(null);
        setVisibility(GONE);
    }
}
