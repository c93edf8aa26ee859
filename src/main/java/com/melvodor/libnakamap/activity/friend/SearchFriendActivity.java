/*
 * A screen that searches other users by text and lists the matches. `searchFriends` sends the
 * query and the session user's token to the user search API, and the reply goes to
 * `searchCallback`. The text listener, row click listener, callback and handler are all built from
 * this activity. The static getters expose its adapter and handler. A close receiver is registered
 * at the end of `onCreate` and unregistered in both `finish` and `onDestroy`.
 */
package com.melvodor.libnakamap.activity.friend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.BroadcastReceiverBase;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SearchFriendBroadcastReceiver;
import com.melvodor.nakamap.sdk.SearchFriendCallback;
import com.melvodor.nakamap.sdk.SearchFriendHandler;
import com.melvodor.nakamap.sdk.SearchFriendItemClickListener;
import com.melvodor.nakamap.sdk.SearchFriendTextChangedListener;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新規フレンド追加画面。
 *
 */
public class SearchFriendActivity extends Activity {

    /**
     * Read once when the activity object is built, so every search uses the token of the session
     * user at that moment.
     */
    private final UserInfo user = SessionManager.getCurrentUser();

    /**
     * Unregistered on both the `finish` path and the `onDestroy` path, so it can receive two
     * unregister calls.
     */
    private final BroadcastReceiverBase closeReceiver = new SearchFriendBroadcastReceiver(this, this);
    private final Handler handler = new SearchFriendHandler(this);

    /**
     * @brief フレンド一覧表示用のadapter
     */
    private FriendListAdapter adapter;

    /**
     * @brief フレンド一覧の行のレイアウトのホルダー
     */
    public static final class ViewHolder {
        /**
         * The row layout must put an image loader at component 0 and a two-line text at component
         * 1, or these casts fail.
         */
        final FramedImageLoader icon;
        final ListRow.TwoLine text;
        /**
         * Reset on every `getView` call, so a recycled row's holder always refers to the user it
         * currently shows.
         */
        public UserInfo user;

        ViewHolder(final ListRow row) {
            this.icon = (FramedImageLoader) row.getComponent(0);
            this.text = (ListRow.TwoLine) row.getComponent(1);
        }
    }

    /**
     * @brief フレンド一覧表示用adapter
     */
    public static final class FriendListAdapter extends BaseAdapter {

        private final List<UserInfo> users = new ArrayList<UserInfo>();
        private final LayoutInflater inflater;
        private final View.OnClickListener clickListener;

        FriendListAdapter(final Context context, final View.OnClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.clickListener = clickListener;
        }

        private UserInfo getUser(final int row) {
            return this.users.get(row);
        }

        /**
         * Copies the given list into the adapter's own list, replacing the previous results rather
         * than appending to them. An empty list clears the screen.
         */
        public final void setUsers(List<UserInfo> friends) {
            this.users.clear();
            this.users.addAll(friends);
            this.notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return users.size();
        }

        @Override
        public final Object getItem(int position) {
            return getUser(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position serves as the id, so ids are not stable across calls to `setUsers`.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // 未生成なら生成
            if (convertView == null) {
                // Only newly inflated rows get the holder and click listener. Recycled rows keep
                // the ones attached here.
                v = this.inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_search_friend_list_item"), null);
                v.setTag(new ViewHolder((ListRow) v));
                v.setOnClickListener(this.clickListener);
            }

            // 内容を更新
            final UserInfo user = getUser(position);
            // For example, if row 3 is reused for position 0, this same holder is filled with user
            // 0's icon, name and description.
            final ViewHolder vh = (ViewHolder) v.getTag();
            vh.user = user;
            vh.icon.loadImage(user.icon);
            vh.text.setText(0, user.name);
            vh.text.setText(1, user.description);

            return v;
        }
    }

    /**
     * リスト行のリスナー。
     */
    private final View.OnClickListener itemClickListener = new SearchFriendItemClickListener(this);

    // getter
    public static FriendListAdapter getAdapter(SearchFriendActivity instance) {
        return instance.adapter;
    }
    public static Handler getHandler(SearchFriendActivity instance) {
        return instance.handler;
    }

    /**
     * 友だちを検索する。
     */
    public final void searchFriends(String query) {

        // The query goes into `q` as given, so an empty string is also sent.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.token);
        params.put("q", query);
        ApiClient.getUserSearch(params, searchCallback);
    }

    /**
     * 友だち検索結果のcallback。
     */
    private final ApiClient.ApiCallback<ApiResponses.UserSearchResponse> searchCallback = new SearchFriendCallback(this, this);

    @Override
    public void finish() {
        super.finish();
        // Unregisters the close receiver after the activity is asked to finish.
        closeReceiver.unregister();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceLookup.getResourceId("layout", "lobi_add_friend_search_friend"));

        final ActionBar actionBar = (ActionBar) this.findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
        ((ActionBar.BackableContent) actionBar.getContent()).setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SearchBox searchBox = (SearchBox) this.findViewById(ResourceLookup.getResourceId("id", "lobi_search_box"));
        searchBox.getEditText().setHint(ResourceLookup.getResourceId("string", "lobi_sdk_friend_search_hint"));
        searchBox.getEditText().setOnTextChangedListener(new SearchFriendTextChangedListener(this));

        // フレンド候補一覧を初期化する
        this.adapter = new FriendListAdapter(this, itemClickListener);
        ((ListView) this.findViewById(ResourceLookup.getResourceId("id", "lobi_search_friend_list"))).setAdapter(adapter);
        // Registered last, after the views and adapter are ready.
        this.closeReceiver.register();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown runs.
        closeReceiver.unregister();
        super.onDestroy();
    }

}
