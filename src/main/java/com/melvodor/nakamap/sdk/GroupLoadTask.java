/*
 * Background job that shows cached groups, then fetches every page of public groups, replaces the
 * cache and posts the fresh items to the UI thread through GroupsUpdateTask. The DiskLoadTask runs
 * on this same thread before any request, so the cached list is posted first. On an API failure
 * the cache is reloaded instead, and the progress dialog is hidden on every exit.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class GroupLoadTask implements Runnable {
    final PublicGroupListFragment fragment;
    final UserInfo account;
    final boolean refresh;

    GroupLoadTask(PublicGroupListFragment fragment, UserInfo account, boolean refresh) {
        this.fragment = fragment;
        this.account = account;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        try {
            // show the cached groups first, then fetch every page from the network
            new DiskLoadTask(this.fragment, this.account).run();
            final int perPage = 20;
            List<GroupDetailValue> allGroups = new ArrayList<GroupDetailValue>();
            boolean moreGroups = true;
            int currentPage = 1;
            GroupList.Builder builder = null;
            // Paging stops once a page's group list is null or holds fewer than 20. Example: 45
            // groups take pages 1, 2 and 3 (20, 20, 5), while exactly 40 needs a third request
            // that comes back empty.
            while (moreGroups) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", this.account.token);
                params.put("count", String.valueOf(perPage));
                params.put("page", String.valueOf(currentPage));
                ApiResponses.GroupsResponse result = NakamapApi.getPublicGroups(params);
                // For a refresh, the progress dialog is hidden as soon as the first page answers
                // rather than after all pages.
                if (this.refresh && currentPage == 1) {
                    this.fragment.hideProgressDialog();
                }
                if (builder == null) {
                    // Only the first page's header seeds the builder; its groups are replaced by
                    // the merged list before saving.
                    builder = new GroupList.Builder(result.pages.get(0));
                }
                List<GroupDetailValue> pageGroups = result.pages.get(0).groups;
                if (pageGroups != null) {
                    allGroups.addAll(pageGroups);
                }
                if (pageGroups == null || pageGroups.size() < perPage) {
                    moreGroups = false;
                }
                currentPage++;
            }
            builder.groups = allGroups;
            PreferenceStore.deleteGroupList("public", this.account.uid);
            PreferenceStore.saveGroupList(builder.build(), this.account.uid);
            List<BaseGroupListFragment.GroupItem> groups = BaseGroupListFragment.createItems(this.fragment.context, allGroups);
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new GroupsUpdateTask(this, groups));
            }
        } catch (NakamapApi.ApiException e) {
            e.printStackTrace();
            this.fragment.loadGroups();
        } finally {
            this.fragment.hideProgressDialog();
        }
    }
}
