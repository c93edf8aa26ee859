/*
 * Holds the views of one group row, looked up once by resource id so adapters can fill them
 * without searching again; root lets CommunityListAdapter show or hide the whole group section.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.TextView;

import com.melvodor.libnakamap.components.FramedImageLoader;

public final class GroupRowViews {
    final View root;
    public final FramedImageLoader icon;
    public final TextView memberNumber;
    public final TextView time;
    public final TextView title;

    public GroupRowViews(View v) {
        this.root = v;
        this.icon = (FramedImageLoader) v.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_icon"));
        this.title = (TextView) v.findViewById(ResourceLookup.getResourceId("id", "lobi_group_title"));
        this.memberNumber = (TextView) v.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_member_number"));
        this.time = (TextView) v.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_time"));
        View alertIcon = v.findViewById(ResourceLookup.getResourceId("id", "lobi_group_alert"));
        // The alert icon is hidden here, and nothing that uses this holder shows it again.
        alertIcon.setVisibility(View.GONE);
    }
}
