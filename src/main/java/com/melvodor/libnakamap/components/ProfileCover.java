/*
 * Inflates a fixed cover layout into itself and finds the cover image, icon image, both change
 * buttons and a content container by resource names. The images load through ImageLoaderView, with
 * the icon optionally given a decode size. The content container's children are swapped by
 * inflating a layout into it, and the change buttons are shown or hidden one by one or together.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvodor.nakamap.sdk.ResourceLookup;

/**
 * A cover picture with an icon over it and a content layout beside the icon. Edit mode shows the
 * buttons that change the icon and the cover (the cover's tap area is lobi_profile_container_image_area).
 */
public class ProfileCover extends FrameLayout {
    private final ImageLoaderView cover;
    private final ImageLoaderView icon;
    private final View coverChangeButton;
    private final View iconChangeButton;
    private final ViewGroup content;

    public ProfileCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must hold every id looked up below, or that field is null and its
        // setter throws.
        LayoutInflater.from(context).inflate(ResourceLookup.getResourceId("layout", "lobi_profile_cover"), this, true);
        cover = (ImageLoaderView) findViewById(ResourceLookup.getResourceId("id", "lobi_profile_cover_image"));
        icon = (ImageLoaderView) findViewById(ResourceLookup.getResourceId("id", "lobi_profile_icon_image"));
        coverChangeButton = findViewById(ResourceLookup.getResourceId("id", "lobi_profile_cover_change"));
        iconChangeButton = findViewById(ResourceLookup.getResourceId("id", "lobi_profile_icon_change"));
        content = (ViewGroup) findViewById(ResourceLookup.getResourceId("id", "lobi_profile_content"));
    }

    public void setContentLayout(int layoutRes) {
        // Old content is removed first, so each call replaces the content rather than adding to
        // it.
        content.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, content, true);
    }

    /**
     * An empty url clears the cover.
     */
    public void setCoverImage(String url) {
        cover.loadImage(url);
    }

    public void setIconImage(String url) {
        icon.loadImage(url);
    }

    public void loadIconImage(String url, int sizePx) {
        // The size stays set on the icon view, so later setIconImage calls decode with it too.
        icon.setBaseWidth(sizePx);
        icon.setBaseHeight(sizePx);
        // A url equal to the one already loading or shown returns at once, so the new size takes
        // effect only for a different url.
        icon.loadImage(url);
    }

    public View getIconChangeButton() {
        return iconChangeButton;
    }

    /**
     * Shows both change buttons; no method hides them together, so call each setter with false to
     * leave edit mode.
     */
    public void showEditMode() {
        setIconChangeButtonVisible(true);
        setCoverChangeButtonVisible(true);
    }

    public void setIconChangeButtonVisible(boolean visible) {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        iconChangeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCoverChangeButtonVisible(boolean visible) {
        coverChangeButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
