/*
 * Item click listener for the public groups list. Tapping a group row reports a stats event, shows
 * a loading dialog, and asks the API for that group with the activity's token and the group's uid.
 * PublicGroupOpenCallback receives the result and holds the dialog, which PublicGroupOpenRunnable
 * later dismisses. Positions at or beyond the adapter count are footer rows and do nothing: with
 * 20 groups, position 20 is skipped.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.Map;

public final class PublicGroupItemClickListener implements AdapterView.OnItemClickListener {
    
    final ProfilePublicGroupsActivity activity;

    public PublicGroupItemClickListener(final ProfilePublicGroupsActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent,
            final View view,
            final int position,
            final long id) {
        
        // フッターの挙動は無視
        if (position < ProfilePublicGroupsActivity.getGroupsAdapter(activity).getCount()) {

            StatsReporter.reportEvent("BUTTON-PROFILE-PUBLIC-GROUPS-TO-PUBLIC-GROUP");

            // ロード中
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage(activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
            loadingDialog.show();

            // コールバック
            final ProfilePublicGroupsActivity.PublicGroupOpenCallback callback = new ProfilePublicGroupsActivity.PublicGroupOpenCallback(activity);
            // The dialog is attached before the request is sent, so the callback already has it
            // whenever the response arrives.
            callback.setLoadingDialog(loadingDialog);

            // タップしたグループを開く
            final GroupDetailValue value = ProfilePublicGroupsActivity.getGroupsAdapter(activity).getGroupAt(position);
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", ProfilePublicGroupsActivity.getToken(activity));
            // The adapter row at the tapped position supplies the group, and its uid names the
            // group to fetch.
            params.put("uid", value.getUid());
            ApiClient.getPublicGroup(params, callback);
        }

    }

}
