/*
 * Shows another user's public groups as a list that grows one page at a time. onCreate reads the
 * session token and the user's uid, attaches a loading footer and the adapter, then asks
 * GroupsLoader for page "1". Each request goes to ApiClient.getUserPublicGroups with a
 * PublicGroupsResponseHandler bound to this activity, and addGroups and setNextCursor are the
 * entry points for the results. The cursor and the loader's loading flag are shared state:
 * loadNextPage raises the flag and setNextCursor lowers it. The static accessors hand the adapter,
 * loader, token and footer to the listener classes.
 */
package com.melvodor.libnakamap.activity.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.PublicGroupItemClickListener;
import com.melvodor.nakamap.sdk.PublicGroupOpenRunnable;
import com.melvodor.nakamap.sdk.PublicGroupsCloseClickListener;
import com.melvodor.nakamap.sdk.PublicGroupsResponseHandler;
import com.melvodor.nakamap.sdk.PublicGroupsScrollListener;
import com.melvodor.nakamap.sdk.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All public groups shown on a user's profile (extras EXTRA_USER_UID, EXTRA_USER_NAME), page by
 * page while the list scrolls to its loading footer.
 */
public class ProfilePublicGroupsActivity extends Activity {

    private final GroupsAdapter adapter = new GroupsAdapter();
    private final GroupsLoader loader = new GroupsLoader();
    private String token;
    private String userUid;
    private View footerView;
    private int footerHeight;
    /**
     * Starts at "1" so the first request asks for page 1; an empty value or "-1" makes
     * loadNextPage refuse to send.
     */
    private String nextCursor = "1";

    public static GroupsAdapter getGroupsAdapter(ProfilePublicGroupsActivity activity) {
        return activity.adapter;
    }

    public static GroupsLoader getGroupsLoader(ProfilePublicGroupsActivity activity) {
        return activity.loader;
    }

    public static String getToken(ProfilePublicGroupsActivity activity) {
        return activity.token;
    }

    public static View getFooterView(ProfilePublicGroupsActivity activity) {
        return activity.footerView;
    }

    public static int getFooterHeight(ProfilePublicGroupsActivity activity) {
        return activity.footerHeight;
    }

    public static void setFooterHeight(ProfilePublicGroupsActivity activity, int height) {
        activity.footerHeight = height;
    }

    /** "-1" after the last page. */
    public void setNextCursor(String cursor) {
        nextCursor = cursor;
        // This is the only place in this file that clears the flag, so isLoading stays true from a
        // request until a cursor is stored.
        loader.loading = false;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void addGroups(List<GroupDetailValue> groups) {
        // Appends, so pages pile up in the order their responses arrive; notifyDataSetChanged
        // makes the list redraw with the new count.
        adapter.groups.addAll(groups);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token and uid must be set before the first loadNextPage below, which puts both into the
        // request.
        token = SessionManager.getCurrentUser().token;
        userUid = getIntent().getStringExtra("EXTRA_USER_UID");
        setContentView(ProfileActivity.id("layout", "lobi_profile_public_groups_activity"));
        ActionBar actionBar = (ActionBar) findViewById(ProfileActivity.id("id", "lobi_action_bar"));
        ActionBar.BackableContent content = (ActionBar.BackableContent) actionBar.getContent();
        // The title is a format string filled with the profile owner's name from the intent.
        content.setText(getString(ProfileActivity.id("string", "lobi_profile_public_group"),
                getIntent().getStringExtra("EXTRA_USER_NAME")));
        content.setOnBackButtonClickListener(new PublicGroupsCloseClickListener(this));
        ListView list = (ListView) findViewById(ProfileActivity.id("id", "lobi_profile_public_groups_list"));
        // Inflated with the list as parent but not attached, so the footer gets list layout
        // params; addFooterView attaches it.
        footerView = getLayoutInflater().inflate(ProfileActivity.id("layout", "lobi_loading_footer"), list, false);
        // The footer is added before setAdapter, which older Android versions require for a footer
        // to show.
        list.addFooterView(footerView);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new PublicGroupItemClickListener(this));
        list.setOnScrollListener(new PublicGroupsScrollListener(this));
        // No last group uid on the first call; nextCursor is still "1" here.
        loader.loadNextPage(null, nextCursor);
    }

    public static final class GroupsAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
        final List<GroupDetailValue> groups = new ArrayList<GroupDetailValue>();

        public GroupDetailValue getGroupAt(int position) {
            return groups.get(position);
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever rows are added in front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; icon, name and description are all rewritten below,
            // so no value from its old group remains.
            ListRow row = (ListRow) (convertView != null ? convertView : View.inflate(parent.getContext(),
                    ProfileActivity.id("layout", "lobi_search_friend_list_item"), null));
            GroupDetailValue group = groups.get(position);
            ((FramedImageLoader) row.getComponent(0)).loadImage(group.getIcon());
            ((ListRow.TwoLine) row.getComponent(1)).setText(0, group.getName());
            ((ListRow.TwoLine) row.getComponent(1)).setText(1, group.getDescription());
            return row;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    public final class GroupsLoader {
        boolean loading;

        public boolean isLoading() {
            return loading;
        }

        /**
         * Asks for the page of the cursor; false when there is none.
         */
        public boolean loadNextPage(String lastGroupUid, String cursor) {
            // Example: a cursor of null, "" or "-1" returns false with no request sent and the
            // loading flag left as it was.
            if (TextUtils.isEmpty(cursor) || "-1".equals(cursor)) {
                return false;
            }
            // Raised before the request so isLoading reports true while it is in flight.
            loading = true;
            Map<String, String> params = ProfileActivity.params(token, userUid);
            // The cursor travels as the "page" parameter, added to the token and uid map built by
            // ProfileActivity.params.
            params.put("page", cursor);
            ApiClient.getUserPublicGroups(params,
                    new PublicGroupsResponseHandler(ProfilePublicGroupsActivity.this, ProfilePublicGroupsActivity.this));
            return true;
        }
    }

    /**
     * The tapped group: its chat opens.
     */
    public static class PublicGroupOpenCallback extends ApiClient.ApiCallback<ApiResponses.GroupResponse> {
        public LoadingDialog loadingDialog;

        public PublicGroupOpenCallback(ProfilePublicGroupsActivity activity) {
            super(activity);
        }

        public void setLoadingDialog(LoadingDialog dialog) {
            loadingDialog = dialog;
            // The dialog is both kept in the public field and registered with the base callback
            // through setProgress.
            setProgress(dialog);
        }

        @Override
        public void onResponse(ApiResponses.GroupResponse response) {
            // The response is handed to PublicGroupOpenRunnable, which runs on the UI thread.
            runOnUiThread(new PublicGroupOpenRunnable(this, response));
        }
    }
}
