/*
 * Lets the signed-in user choose which of their groups appear on their profile. onCreate wires the
 * list, the empty view and the community button, then runs VisibilityRefreshRunnable on
 * ApiClient's executor. loadGroups makes the blocking NakamapApi call there and posts
 * VisibilityGroupsUpdateRunnable to the UI thread with the items. showGroups and showEmptyView
 * swap which of the two views is visible, and the adapter draws each item's checkbox from its
 * checked flag.
 */
package com.melvodor.libnakamap.activity.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.VisibilityCommunityClickListener;
import com.melvodor.nakamap.sdk.NakamapApi;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.nakamap.sdk.VisibilityCloseClickListener;
import com.melvodor.nakamap.sdk.VisibilityGroupsUpdateRunnable;
import com.melvodor.nakamap.sdk.VisibilityItem;
import com.melvodor.nakamap.sdk.VisibilityItemClickListener;
import com.melvodor.nakamap.sdk.VisibilityRefreshRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's public groups, each checked when it shows on the profile; a tap switches it.
 */
public class ProfilePublicGroupsVisibilityActivity extends Activity {

    /**
     * Taken when the activity object is constructed, before onCreate; its token is sent by every
     * loadGroups call.
     */
    private final UserInfo user = SessionManager.getCurrentUser();
    private final GroupsAdapter adapter = new GroupsAdapter();
    private ListView listView;
    private View emptyView;

    public static UserInfo getUser(ProfilePublicGroupsVisibilityActivity activity) {
        return activity.user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ProfileActivity.id("layout", "lobi_profile_public_groups_visibility_activity"));
        ActionBar actionBar = (ActionBar) findViewById(ProfileActivity.id("id", "lobi_action_bar"));
        ActionBar.BackableContent content = (ActionBar.BackableContent) actionBar.getContent();
        content.setText(ProfileActivity.id("string", "lobi_profile_visibility_title"));
        content.setOnBackButtonClickListener(new VisibilityCloseClickListener(this));
        listView = (ListView) findViewById(ProfileActivity.id("id", "lobi_profile_visibility_list"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VisibilityItemClickListener(this, listView));
        emptyView = findViewById(ProfileActivity.id("id", "lobi_profile_visibility_empty"));
        findViewById(ProfileActivity.id("id", "lobi_profile_visibility_community")).setOnClickListener(
                new VisibilityCommunityClickListener(this));
        // The load runs on the executor, so the blocking call in loadGroups stays off the UI
        // thread.
        ApiClient.getExecutor().execute(new VisibilityRefreshRunnable(this));
    }

    /**
     * Off the UI thread: asks for the groups, then shows them.
     */
    public void loadGroups() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.token);
        try {
            // getVisibleGroups returns synchronously here; the update runnable is posted only when
            // it succeeds.
            runOnUiThread(new VisibilityGroupsUpdateRunnable(this, NakamapApi.getVisibleGroups(params).items));
        } catch (NakamapApi.ApiException e) {
            // On failure the error code is shown and the list is not touched, so the screen keeps
            // what it showed before.
            ApiClient.showError(this, e.getErrorCode());
        }
    }

    public void showEmptyView() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showGroups(List<VisibilityItem> items) {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Clearing before addAll replaces the whole list, so a repeated refresh does not duplicate
        // rows.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Cached in each row's tag so lookups happen once per inflated row; the checkbox is component
     * 2 and public so click handlers can reach it.
     */
    public static final class ViewHolder {
        public final CheckBox checkBox;
        final ListRow row;

        ViewHolder(ListRow row) {
            this.row = row;
            checkBox = (CheckBox) row.getComponent(2);
        }
    }

    public static final class GroupsAdapter extends BaseAdapter {
        final List<VisibilityItem> items = new ArrayList<VisibilityItem>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(),
                        ProfileActivity.id("layout", "lobi_profile_visibility_item"), null);
                // A holder is made only for a freshly inflated row; recycled rows keep the holder
                // in their tag.
                convertView.setTag(new ViewHolder((ListRow) convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            VisibilityItem item = items.get(position);
            ((FramedImageLoader) holder.row.getComponent(0)).loadImage(item.value.getIcon());
            ((ListRow.TwoLine) holder.row.getComponent(1)).setText(0, item.value.getName());
            ((ListRow.TwoLine) holder.row.getComponent(1)).setText(1, item.value.getDescription());
            // Set on every bind because a recycled row still shows the check of the item it held
            // before.
            holder.checkBox.setChecked(item.checked);
            return convertView;
        }
    }
}
