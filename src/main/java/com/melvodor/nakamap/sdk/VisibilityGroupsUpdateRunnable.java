/*
 * Runnable that applies a loaded visibility list to the activity: an empty list shows the
 * empty-state layout, and any other list goes to showGroups. The list must not be null, because
 * size is called on it.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsVisibilityActivity;

import java.util.List;

/**
 * Built with the list to display, so it can be posted to the UI thread and applied there.
 */
public final class VisibilityGroupsUpdateRunnable implements Runnable {
    
    final ProfilePublicGroupsVisibilityActivity activity;

    final List<VisibilityItem> list;

    public VisibilityGroupsUpdateRunnable(final ProfilePublicGroupsVisibilityActivity activity,
            final List<VisibilityItem> list) {
        
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        
        // データ0のレイアウトを表示
        if (list.size() == 0) {

            activity.showEmptyView();

        } else {

            // リストを表示
            activity.showGroups(list);
        }
    }

}
