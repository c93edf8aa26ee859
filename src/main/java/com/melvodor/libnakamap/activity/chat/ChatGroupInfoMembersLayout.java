/*
 * Shows one row of member icons sized to the strip's width. loadMembers posts
 * MembersLayoutUpdateRunnable. refreshLayout works out how many 44 dp icons fit, stores that in
 * iconCount and passes it to the listener. setMembers rebuilds at most iconCount icons and writes
 * the total into the parent's sub text view.
 */
package com.melvodor.libnakamap.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.nakamap.sdk.MembersLayoutUpdateRunnable;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.List;

/**
 * A strip of member icons: as many as fit its width. Placed in a SectionView, it also shows the
 * member count in the section's sub text.
 */
public class ChatGroupInfoMembersLayout extends LinearLayout {

    public interface OnMembersCountChangeListener {
        void onMembersCountChanged(int memberCount);
    }

    private OnMembersCountChangeListener listener;
    /**
     * Stays 0 until refreshLayout runs, and while it is 0 setMembers adds no icons.
     */
    private int iconCount;

    public ChatGroupInfoMembersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMemberLoader(OnMembersCountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Asks for as many members as icons fit, once the strip is laid out.
     */
    public void loadMembers() {
        post(new MembersLayoutUpdateRunnable(this));
    }

    public void setMembers(List<UserInfo> members, int totalCount) {
        removeAllViews();
        int size = iconSize();
        // Stops at the shorter of the list and iconCount.
        for (int i = 0; i < members.size() && i < iconCount; i++) {
            ImageLoaderView icon = new ImageLoaderView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding is a tenth of the icon size: 8 px on an 88 px icon.
            icon.setPadding(size / 10, size / 10, size / 10, size / 10);
            icon.setBaseWidth(size);
            icon.setBaseHeight(size);
            addView(icon, new LayoutParams(size, size));
            icon.loadImage(members.get(i).icon);
        }
        // Looked up in the parent view, so the count shows only when the parent contains
        // lobi_section_view_sub_text.
        TextView count = (TextView) ((View) getParent())
                .findViewById(ResourceLookup.getResourceId("id", "lobi_section_view_sub_text"));
        if (count != null) {
            count.setText(String.valueOf(totalCount));
        }
    }

    private int iconSize() {
        // 44 dp in pixels, truncated: density 1.5 gives 66.
        return (int) (44 * getResources().getDisplayMetrics().density);
    }

    public static void refreshLayout(ChatGroupInfoMembersLayout layout) {
        // Before layout the width is 0, so the screen width is used instead, and at least one icon
        // is kept. At density 2, a width of 1080 gives 1080 / 88 = 12 icons.
        int width = layout.getWidth() > 0 ? layout.getWidth() : layout.getResources().getDisplayMetrics().widthPixels;
        layout.iconCount = Math.max(1, width / layout.iconSize());
        if (layout.listener != null) {
            layout.listener.onMembersCountChanged(layout.iconCount);
        }
    }
}
