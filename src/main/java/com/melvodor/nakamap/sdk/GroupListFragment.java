/*
 * Fragment that lists the signed-in user's private groups in a ListView topped by a
 * pull-to-refresh header and a create-group row. Loading runs on the ApiClient executor, and rows
 * come back to the UI thread through DisplayGroupsRunnable into displayGroups. The adapter keeps
 * its own sorted copy of the rows, and the empty-state lines follow either the new list or the
 * adapter's count. displayGroups and showFailure first check that the view still exists, since
 * results can arrive after it is gone.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.components.PullDownOverScrollComponent;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Page 0 of the group list: the user's private groups. The stored copy shows first, then every
 * page from the server (FetchGroupsRunnable).
 */
public final class GroupListFragment extends BaseGroupListFragment {

    /**
     * Set in onCreateView; null until a view has been created.
     */
    GroupListAdapter groupAdapter;

    /**
     * The rows, in descending sortOrder. Positions are adapter positions, without the headers.
     */
    static final class GroupListAdapter extends BaseAdapter {

        private final List<BaseGroupListFragment.GroupItem> items = new ArrayList<BaseGroupListFragment.GroupItem>();

        private final LayoutInflater inflater;

        GroupListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @SuppressWarnings("unchecked")
        void setGroups(List<BaseGroupListFragment.GroupItem> groups) {
            // Only the item references are copied in, so sorting here never reorders the list the
            // caller passed.
            items.clear();
            items.addAll(groups);
            Collections.sort(items, new SortOrderComparator(this));
            // Notified after sorting, so the ListView redraws once with the final order.
            notifyDataSetChanged();
        }

        BaseGroupListFragment.GroupItem getItemAt(int index) {
            return items.get(index);
        }

        @Override public int getCount() {
            return items.size();
        }

        @Override public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override public long getItemId(int position) {
            // The position serves as the id, so ids change whenever setGroups re-sorts the rows.
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Uses the public-list row layout and PublicGroupAdapter's ViewHolder, so private
                // rows look like the public page's rows.
                convertView = inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_group_public_list_item"), parent, false);
                // The holder is kept as the tag, so a recycled row reuses its looked-up child
                // views.
                convertView.setTag(new PublicGroupListFragment.PublicGroupAdapter.ViewHolder(convertView));
            }
            PublicGroupListFragment.PublicGroupAdapter.ViewHolder vh =
                    (PublicGroupListFragment.PublicGroupAdapter.ViewHolder) convertView.getTag();
            BaseGroupListFragment.GroupItem item = getItemAt(position);
            GroupDetailValue group = item.group;
            vh.icon.loadImage(group.getIcon());
            vh.icon.setFrame(ResourceLookup.getResourceId("drawable", "lobi_frame_list"));
            vh.title.setText(item.title);
            vh.time.setText(DateFormatter.format(group.getUpdatedAt()));
            vh.memberCount.setText(String.valueOf(group.getMemberCount()));
            // Unread: the group was updated after the user's last chat in it, as on the public page.
            vh.alertIcon.setImageResource(ResourceLookup.getResourceId("drawable", "lobi_icn_notice"));
            // For example, updatedAt 1000 and lastChatAt 900 show the icon, while equal values
            // hide it; INVISIBLE keeps the icon's space in the row.
            vh.alertIcon.setVisibility(group.getUpdatedAt() > item.lastChatAt ? View.VISIBLE : View.INVISIBLE);
            // GONE, unlike the alert icon, so a non-official row gives up this icon's space.
            vh.officialIcon.setVisibility(group.isOfficial() ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an attached activity the fragment returns no view.
        if (getActivity() == null) {
            return null;
        }
        // Stored in the context field, which the adapter and reloadGroups use later.
        context = getActivity();
        View root = inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_group_list_fragment"), container, false);
        listView = (ListView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list"));
        ListViewHelper.style(listView);

        pullDownView = new PullDownOverScrollComponent(context);
        // Added first, so the pull-down header sits above the create-group row; with both headers
        // a ListView position is two more than the adapter position, e.g. the first group is list
        // position 2 and adapter position 0.
        listView.addHeaderView(pullDownView);
        pullToRefresh = new PullToRefresh(listView, pullDownView);
        pullToRefresh.refreshListener = new GroupListRefreshListener(this);

        View headerItem = inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_group_list_header_item"), null);
        ((ImageView) headerItem.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_header_icon")))
                .setImageResource(ResourceLookup.getResourceId("drawable", "lobi_icn_btn_addgroup"));
        ((TextView) headerItem.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_header_text")))
                .setText(ResourceLookup.getResourceId("string", "lobi_create_group"));
        headerItem.setOnClickListener(new NewGroupClickListener(this));
        listView.addHeaderView(headerItem);

        groupAdapter = new GroupListAdapter(context);
        // Both headers are added before setAdapter, which older Android releases require.
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new PrivateGroupItemClickListener(this));

        // The cast requires a GroupListActivity host, whose shouldLoadFromNetwork supplies
        // isRefresh.
        setRefreshing(((GroupListActivity) getActivity()).shouldLoadFromNetwork());
        return root;
    }

    /**
     * Disk-only reload.
     */
    @Override protected final void loadGroups() {
        // The session is read when the task is submitted and travels with it.
        ApiClient.getExecutor().submit(new ReloadGroupsRunnable(this, SessionManager.getCurrentUser()));
    }

    /**
     * The stored copy, then the server; isRefresh only decides whether the progress dialog shows.
     */
    @Override protected final void setRefreshing(boolean isRefresh) {
        if (isRefresh) {
            // Shown on the calling thread before the fetch is queued, so it is visible while the
            // request runs.
            showProgressDialog();
        }
        ApiClient.getExecutor().submit(new FetchGroupsRunnable(this, SessionManager.getCurrentUser(), isRefresh));
    }

    /**
     * Runs on a worker thread: shows the stored private groups of the user.
     */
    void reloadGroups(UserInfo session) {
        // Reads the list stored under "private" for session.uid and turns it into rows with
        // createItems; a null session throws NullPointerException here.
        List<BaseGroupListFragment.GroupItem> items = createItems(context,
                PreferenceStore.getGroupList("private", session.uid).groups);
        Activity activity = getActivity();
        // The fragment may have been detached while the worker ran, and then the rows are dropped.
        if (activity != null) {
            activity.runOnUiThread(new DisplayGroupsRunnable(this, session, items));
        }
    }

    @SuppressWarnings("unchecked")
    void displayGroups(List groups) {
        // Results that arrive after the view is destroyed are ignored.
        if (getView() != null) {
            groupAdapter.setGroups(groups);
            // An empty result shows the explanatory lines, and any other result hides them.
            showNoGroups(groups.isEmpty());
        }
    }

    /**
     * A failed load keeps what is listed; an empty list gets the explanatory lines.
     */
    void showFailure() {
        if (getView() != null) {
            // The count is the adapter's, so rows from an earlier load still count as content.
            showNoGroups(groupAdapter.getCount() == 0);
        }
    }

    private void showNoGroups(boolean empty) {
        View root = getView();
        TextView firstLine = (TextView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_no_groups_first"));
        TextView secondLine = (TextView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_no_groups_second"));
        // Both texts are set on every call, then shown or hidden together.
        firstLine.setText(ResourceLookup.getResourceId("string", "lobi_you_havent"));
        secondLine.setText(ResourceLookup.getResourceId("string", "lobi_why"));
        firstLine.setVisibility(empty ? View.VISIBLE : View.GONE);
        secondLine.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
