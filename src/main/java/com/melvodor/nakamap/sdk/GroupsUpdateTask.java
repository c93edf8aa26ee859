/*
 * Applies network-loaded group items from a GroupLoadTask on the UI thread, with the same
 * empty-state handling as DiskLoadResultTask: the two no-groups lines are filled and shown for an
 * empty list and hidden otherwise.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.TextView;

import java.util.List;

final class GroupsUpdateTask implements Runnable {
    final GroupLoadTask task;
    final List groups;

    GroupsUpdateTask(GroupLoadTask task, List groups) {
        this.task = task;
        this.groups = groups;
    }

    @Override
    public final void run() {
        // Results are dropped unless someone is signed in with the uid the load was started for,
        // so a switched account never receives another user's groups.
        if (SessionManager.getCurrentUser() != null && SessionManager.getCurrentUser().uid.equals(this.task.account.uid)) {
            View root = this.task.fragment.getView();
            // No view means the fragment's view is destroyed, and nothing is updated.
            if (root != null) {
                this.task.fragment.groupAdapter.setGroups(this.groups);
                TextView firstLine = (TextView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_no_groups_first"));
                TextView secondLine = (TextView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_no_groups_second"));
                if (this.groups.size() == 0) {
                    firstLine.setText(this.task.fragment.getString(ResourceLookup.getResourceId("string", "lobi_you_havent")));
                    secondLine.setText(this.task.fragment.getString(ResourceLookup.getResourceId("string", "lobi_why")));
                    firstLine.setVisibility(View.VISIBLE);
                    secondLine.setVisibility(View.VISIBLE);
                    return;
                }
                firstLine.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
            }
        }
    }
}
