package com.melvodor.libnakamap.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a picture full screen over a window. A tap on the picture asks for the save hint, a long
 * press saves it, and a tap beside it or back closes the box, which reports the picture viewed.
 */
public class LightBox implements View.OnClickListener, View.OnLongClickListener, DialogInterface.OnDismissListener {

    public interface OnImageViewedListener {
        void onImageViewed(ImageView image);
    }

    public interface OnSaveHintListener {
        void onSaveHint(View target);
    }

    public interface OnSaveImageListener {
        void onSaveImage(View imageView);
    }

    public OnImageViewedListener onImageViewedListener;
    public OnSaveHintListener onSaveHintListener;
    public OnSaveImageListener onSaveImageListener;

    private Dialog dialog;
    private ImageView source;

    /**
     * The box takes its context from the window it is shown over.
     */
    public LightBox(Context context) {
    }

    public void show(ImageView source, Window window) {
        this.source = source;
        dialog = new Dialog(window.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(dialog.getContext());
        root.setOnClickListener(this);
        ImageView image = new ImageView(dialog.getContext());
        image.setImageDrawable(source.getDrawable());
        image.setAdjustViewBounds(true);
        image.setOnClickListener(this);
        image.setOnLongClickListener(this);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(root);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view instanceof ImageView) {
            if (onSaveHintListener != null) {
                onSaveHintListener.onSaveHint(view);
            }
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (onSaveImageListener != null) {
            onSaveImageListener.onSaveImage(view);
        }
        return true;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (onImageViewedListener != null) {
            onImageViewedListener.onImageViewed(source);
        }
    }
}
