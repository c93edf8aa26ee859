package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Applies the network result on the UI thread.
 */
final class GroupsUpdateTask implements Runnable {
    final GroupLoadTask task;
    final List groups;

    GroupsUpdateTask(GroupLoadTask task, List groups) {
        this.task = task;
        this.groups = groups;
    }

    @Override
    public final void run() {
        // Drops the result if the signed-in user changed while the load ran.
        if (SessionManager.getCurrentUser() != null && SessionManager.getCurrentUser().uid.equals(this.task.account.uid)) {
            View root = this.task.fragment.getView();
            // No view means the fragment's view is gone, so nothing is updated.
            if (root != null) {
                this.task.fragment.groupAdapter.setGroups(this.groups);
                TextView tv1 = (TextView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_no_groups_first"));
                TextView tv2 = (TextView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_no_groups_second"));
                // An empty list shows the two explanatory lines. Any other result hides them.
                if (this.groups.size() == 0) {
                    tv1.setText(this.task.fragment.getString(ResourceLookup.getResourceId("string", "lobi_you_havent")));
                    tv2.setText(this.task.fragment.getString(ResourceLookup.getResourceId("string", "lobi_why")));
                    tv1.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                    return;
                }
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
            }
        }
    }
}
