/*
 * Applies group items read from the cache to the fragment on the UI thread, where DiskLoadTask
 * posts it. The items go to groupAdapter, and the two no-groups lines are given their texts and
 * shown when the list is empty, and hidden otherwise.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.TextView;

import java.util.List;

final class DiskLoadResultTask implements Runnable {
    final PublicGroupListFragment fragment;
    final UserInfo account;
    final List groups;

    DiskLoadResultTask(PublicGroupListFragment fragment, UserInfo account, List groups) {
        this.fragment = fragment;
        this.account = account;
        this.groups = groups;
    }

    @Override
    public final void run() {
        UserInfo account = SessionManager.getCurrentUser();
        // Drops the result if nobody is signed in, if the signed-in uid differs from the account
        // the load began for, or if there is no list, so a previous user's groups never reach the
        // adapter.
        if (account != null && this.account.uid.equals(account.uid) && this.groups != null) {
            View view = this.fragment.getView();
            // A null view means the fragment's view has been destroyed, and nothing is touched.
            if (view != null) {
                this.fragment.groupAdapter.setGroups(this.groups);
                TextView firstLine = (TextView) view.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_no_groups_first"));
                TextView secondLine = (TextView) view.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_no_groups_second"));
                if (this.groups.size() == 0) {
                    firstLine.setText(this.fragment.getString(ResourceLookup.getResourceId("string", "lobi_you_havent")));
                    secondLine.setText(this.fragment.getString(ResourceLookup.getResourceId("string", "lobi_why")));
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
