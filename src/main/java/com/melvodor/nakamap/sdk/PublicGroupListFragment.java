/*
 * Fragment that shows public groups in a ListView under a pull-down view, an optional banner and a
 * create-group row. loadGroups submits a DiskLoadTask that reads the cache, while setRefreshing
 * submits a GroupLoadTask that shows the cache, fetches from the network and rewrites the cache;
 * both hand their results to the UI thread, which fills groupAdapter. onCreateView starts a
 * network load every time. Selecting index 1 with an empty list can show an animated hint dialog.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.components.PullDownOverScrollComponent;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Lists public groups. The ListView is backed by groupAdapter, while pullToRefresh only handles
 * pull-to-refresh through PublicGroupListRefreshListener. Reloads come from a broadcast, from
 * pull-down and from tab selection.
 */
public final class PublicGroupListFragment extends BaseGroupListFragment {

    /**
     * Static, so shared by every instance in the process; this class only reads it, and the hint
     * is offered on each qualifying selection until setHintShown(true) is called.
     */
    private static boolean hintShown = false;

    public static void setHintShown(boolean shown) {
        hintShown = shown;
    }

    /**
     * Created in onCreateView, so it is null before the first view exists; background results
     * reach it only after checking that the fragment's view is alive.
     */
    public PublicGroupAdapter groupAdapter;

    /**
     * Tracks shown dialogs by key so onDestroyView can dismiss them together.
     */
    private final DialogRegistry dialogs = new DialogRegistry();

    @Override public final void onAttach(Activity activity) {
        super.onAttach(activity);

        NakamapBroadcastManager broadcastManager = NakamapBroadcastManager.getInstance(activity);

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(GroupListActivity.LIST_REFRESHED_ACTION);

        // groupReceiver is set by its field initializer at construction, even though it is
        // declared further down, so it already exists when onAttach runs.
        broadcastManager.registerReceiver(groupReceiver, intentFilter);
    }

    @Override public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null) {
            return null;
        }

        context = getActivity();
        View root = inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_group_list_fragment"), container, false);
        listView = (ListView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list"));
        ListViewHelper.style(listView);

        pullDownView = new PullDownOverScrollComponent(context);
        listView.addHeaderView(pullDownView);
        pullToRefresh = new PullToRefresh(listView, pullDownView);
        pullToRefresh.refreshListener = new PublicGroupListRefreshListener(this);
        groupAdapter = new PublicGroupAdapter(context);

        // The banner is added only when NakamapUtils.isNoahAvailable() is true, so the list has
        // two or three header views.
        if (NakamapUtils.isNoahAvailable()) {
            View banner = NakamapUtils.createBanner(context, true);
            listView.addHeaderView(banner);
        }

        View headerItem = inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_group_list_header_item"), null);
        ((ImageView) headerItem.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_header_icon"))).setImageResource(ResourceLookup.getResourceId("drawable", "lobi_icn_btn_addgroup"));
        ((TextView) headerItem.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_header_text"))).setText(ResourceLookup.getResourceId("string", "lobi_create_group"));
        headerItem.setOnClickListener(new CreateGroupClickListener(this));
        listView.addHeaderView(headerItem);

        // Every header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new GroupItemClickListener(this));
        
        // The last-refresh value is stored per user uid with null as the default, so a signed-in
        // user is required here; a stored value is shown through toString inside the lobi_last
        // string, and no stored value clears the text.
        Object popularGroupsLastRefresh = PreferenceStore.getValue("LAST_GROUPS_REFRESH_AT", SessionManager.getCurrentUser().uid, null);
        String lastText;
        if (popularGroupsLastRefresh != null) {
            lastText = getString(ResourceLookup.getResourceId("string", "lobi_last"), popularGroupsLastRefresh.toString());
            pullDownView.getUpdateTextView().setText(lastText);
        } else {
            pullDownView.getUpdateTextView().setText("");
        }
        
        // A GroupLoadTask is submitted on every view creation; shouldLoadFromNetwork only decides
        // whether a progress dialog is shown and then hidden after the first page.
        setRefreshing(((GroupListActivity) getActivity()).shouldLoadFromNetwork());

        return root;
    }

    private final BroadcastReceiver groupReceiver = new GroupListReceiver(this);

    @Override public final void onDestroy() {
        super.onDestroy();

        NakamapBroadcastManager.getInstance(getActivity()).unregisterReceiver(groupReceiver);
    }

    @Override public final void onDestroyView() {
        // Dialogs are dismissed before the view is torn down, so the hint dialog never outlives
        // it.
        dialogs.dismissAll();
        super.onDestroyView();
    }

    @Override protected final void loadGroups() {
        // Reads the cache only, for whoever is signed in at call time; no network request is made.
        ApiClient.getExecutor().submit(new DiskLoadTask(this, SessionManager.getCurrentUser()));
    }

    @Override protected final void setRefreshing(final boolean isRefresh) {

        // isRefresh shows the dialog here and is passed on so GroupLoadTask can hide it once the
        // first page arrives.
        if (isRefresh) {
            showProgressDialog();
        }

        UserInfo account = SessionManager.getCurrentUser();
        ApiClient.getExecutor().submit(new GroupLoadTask(this, account, isRefresh));
    }

    @Override public final void onSelectedIndex(int index) {
        super.onSelectedIndex(index);

        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // For index 1 only, the hint appears when the adapter is empty, hintShown is false and the
        // signed-in user's ready flag is true.
        if (index == 1) {
            if (groupAdapter.getCount() == 0 && !hintShown && SessionManager.getCurrentUser().ready) {
                HintDialog dialog = new HintDialog(activity);
                dialog.setContentView(ResourceLookup.getResourceId("layout", "lobi_public_group_hint"));

                final View hintImage = dialog.findViewById(ResourceLookup.getResourceId("id", "lobi_public_group_hint_image"));
                // The background is cast to AnimationDrawable, so lobi_arrow_animation must be a
                // frame animation.
                hintImage.setBackgroundResource(ResourceLookup.getResourceId("drawable", "lobi_arrow_animation"));
                final AnimationDrawable frameAnimation = (AnimationDrawable) hintImage.getBackground();

                // Posted to the image's message queue, so start() runs in a later UI pass.
                hintImage.post(new AnimationStarter(this, frameAnimation));
                
                // Tapping the hint's touch area opens the "/community" path.
                dialog.findViewById(ResourceLookup.getResourceId("id", "lobi_public_group_hint_touch_area")).setOnClickListener(new CommunityClickListener(this));
                
                dialog.setDuration(30 * 1000);
                // Registered so onDestroyView dismisses it if the view goes first.
                dialogs.showDialog("HINT_DIALOG", dialog);
            }
        }
    }

    /**
     * Adapter for the public group rows; it keeps its own list of items and sorts it by updatedAt,
     * newest first, each time setGroups runs.
     */
    static final class PublicGroupAdapter extends BaseAdapter {

        private final List<BaseGroupListFragment.GroupItem> groups = new ArrayList<BaseGroupListFragment.GroupItem>();

        private final int padding;

        private final LayoutInflater inflater;

        public PublicGroupAdapter(Context context) {
            Resources r = context.getResources();

            this.inflater = LayoutInflater.from(context);
            this.padding = r.getDimensionPixelSize(ResourceLookup.getResourceId("dimen", "lobi_padding_low"));
        }

        public BaseGroupListFragment.GroupItem getGroup(int index) {
            // A negative index returns null; an index at or past the size throws from
            // ArrayList.get.
            return index < 0 ? null : groups.get(index);
        }

        public void setGroups(Collection<BaseGroupListFragment.GroupItem> groups) {
            // The items are copied into this adapter's list, so later structural changes to the
            // caller's collection don't reach it; the list is then sorted and notified once.
            this.groups.clear();
            this.groups.addAll(groups);

            // Example: items updated at 300, 100 and 200 end up ordered 300, 200, 100.
            Collections.sort(this.groups, new UpdatedAtComparator(this));

            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return groups.size();
        }

        @Override public Object getItem(int position) {
            return getGroup(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(ResourceLookup.getResourceId("layout", "lobi_group_public_list_item"), null);
                convertView.setTag(new ViewHolder(convertView));
            }

            // Only position 0 gets the top padding; other positions reset it to 0 so a recycled
            // first row does not keep it.
            int padding = position == 0 ? this.padding : 0;

            convertView.setPadding(convertView.getPaddingLeft(), padding, convertView.getPaddingRight(), convertView.getPaddingBottom());

            BaseGroupListFragment.GroupItem item = getGroup(position);
            GroupDetailValue group = item.group;

            ViewHolder vh = (ViewHolder) convertView.getTag();

            vh.icon.loadImage(group.getIcon());
            // Groups whose hasBottomFrame is true get the bottom-list frame drawable, and all
            // others get the plain list frame.
            vh.icon.setFrame(group.hasBottomFrame() ? ResourceLookup.getResourceId("drawable", "lobi_btn_bottom_list") : ResourceLookup.getResourceId("drawable", "lobi_frame_list"));
            vh.title.setText(item.title);
            vh.time.setText(DateFormatter.format(group.getUpdatedAt()));
            vh.memberCount.setText(String.valueOf(group.getMemberCount()));
            
            // The alert shows when the group was updated after its last chat: updatedAt 1500
            // against lastChatAt 1200 shows it, and equal values hide it. INVISIBLE keeps the
            // icon's space, unlike the official icon, which uses GONE.
            if (group.getUpdatedAt() > item.lastChatAt) {
                vh.alertIcon.setVisibility(View.VISIBLE);
                vh.alertIcon.setImageResource(ResourceLookup.getResourceId("drawable", "lobi_icn_notice"));
            } else {
                vh.alertIcon.setVisibility(View.INVISIBLE);
            }

            vh.officialIcon.setVisibility(item.group.isOfficial() ? View.VISIBLE : View.GONE);

            return convertView;
        }

        static final class ViewHolder {
            final FramedImageLoader icon;
            final TextView title;
            final TextView memberCount;
            final TextView time;
            final ImageView alertIcon;
            final ImageView officialIcon;

            ViewHolder(View root) {
                icon = (FramedImageLoader) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_icon"));
                title = (TextView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_title"));
                memberCount = (TextView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_member_number"));
                time = (TextView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_time"));
                alertIcon = (ImageView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_alert"));
                officialIcon = (ImageView) root.findViewById(ResourceLookup.getResourceId("id", "lobi_group_item_is_official"));
            }
        }
    }
}
