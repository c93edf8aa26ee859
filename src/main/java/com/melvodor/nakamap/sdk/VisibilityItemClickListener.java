/*
 * Item click listener for the group visibility list. A tap flips the item's checked flag and shows
 * the new value on the row's checkbox through the view holder. It then reports a stats event and
 * posts the new level for that group to the API with the user's token. The response goes to a
 * VisibilityLevelResponseHandler.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsVisibilityActivity;

import java.util.HashMap;
import java.util.Map;

// 公開設定コンテンツ
public final class VisibilityItemClickListener implements AdapterView.OnItemClickListener {
    
    final ProfilePublicGroupsVisibilityActivity activity;

    final ListView listView;

    public VisibilityItemClickListener(final ProfilePublicGroupsVisibilityActivity activity,
            final ListView listView) {
        
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent,
            final View listItemView,
            final int position,
            final long id) {
        
        ProfilePublicGroupsVisibilityActivity.GroupsAdapter adapter = (ProfilePublicGroupsVisibilityActivity.GroupsAdapter)listView.getAdapter();
        VisibilityItem item = (VisibilityItem)adapter.getItem(position);
        // The model and checkbox change before the request is sent, so the new state shows without
        // waiting for the server.
        item.checked = !item.checked;

        // The row's tag must be the activity's ViewHolder, or this cast fails.
        ProfilePublicGroupsVisibilityActivity.ViewHolder holder = (ProfilePublicGroupsVisibilityActivity.ViewHolder)listItemView.getTag();
        holder.checkBox.setChecked(item.checked);

        Map<String, String> postData = new HashMap<String, String>();

        postData.put("token", ProfilePublicGroupsVisibilityActivity.getUser(activity).token);
        postData.put("uid", item.value.getUid());
        // Level 2 means checked and 0 means unchecked. For example, ticking a box sends level 2
        // and reports the event with the suffix PUBLIC.
        postData.put("level", String.valueOf(item.checked ? 2 : 0));

        StatsReporter.reportEvent("BUTTON-PROFILE-PUBLIC-GROUP-VISIBILITY-CHANGE-LEVEL - " + (item.checked ? "PUBLIC" : "PRIVATE"));
        ApiClient.postGroupVisibility(postData, new VisibilityLevelResponseHandler(this, activity));
    }

}
