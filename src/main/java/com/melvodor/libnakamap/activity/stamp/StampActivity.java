/*
 * Lets the user pick a stamp to post to a group. startStamp stores an optional reply chat id in a
 * static and opens the screen through ActivityNavigation, passing the group as a parcelable.
 * onCreate wires the views, restores the saved page from PreferenceStore, registers a receiver and
 * hands a StampLoadTask to ApiClient's executor; loadStamps asks the server with the session
 * token. showStamps splits the stamps into pages of PAGE_SIZE, builds one numbered tab per page
 * and opens the saved page, clamped to the range. Tapping a stamp leads to a confirm dialog, and
 * the nested callbacks handle the join and post replies. The reply target, shout state and current
 * page are statics shared by every instance.
 */
package com.melvodor.libnakamap.activity.stamp;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.HorizontalElementScroller;
import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.StampValue;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.GroupDetailLoader;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.ShoutToggleListener;
import com.melvodor.nakamap.sdk.StampAfterJoinRunnable;
import com.melvodor.nakamap.sdk.StampCloseListener;
import com.melvodor.nakamap.sdk.StampDialogDismissListener;
import com.melvodor.nakamap.sdk.StampItemClickListener;
import com.melvodor.nakamap.sdk.StampListCallback;
import com.melvodor.nakamap.sdk.StampLoadTask;
import com.melvodor.nakamap.sdk.StampPageChangeListener;
import com.melvodor.nakamap.sdk.StampReceiver;
import com.melvodor.nakamap.sdk.StampScrollListener;
import com.melvodor.nakamap.sdk.StampSelectListener;
import com.melvodor.nakamap.sdk.StampSendCancelListener;
import com.melvodor.nakamap.sdk.StampSendListener;
import com.melvodor.nakamap.sdk.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stamp picker: the stamps in pages with one tab each; a picked stamp is posted to the group
 * (extra "EXTRA_GROUP_DETAIL_VALUE"), as a reply when startStamp was given a chat, normal or shout.
 */
public class StampActivity extends FragmentActivity {
    /**
     * Stamps per page; the grid uses PAGE_SIZE / 2 = 4 columns, so a full page is two rows of
     * four.
     */
    static final int PAGE_SIZE = 8;

    /** The page shown; kept across openings (storePage keeps it across runs). */
    public static int currentPage;
    /**
     * Written by startStamp before the screen opens and read through getReplyTo; being static, it
     * belongs to the last call.
     */
    private static String replyTo;
    /**
     * One shared instance; ShoutButton.set is what writes its flag.
     */
    private static final ShoutState shoutState = new ShoutState();

    private ViewPager pager;
    private StampPagerAdapter pagerAdapter;
    private HorizontalElementScroller scroller;
    private LinearLayout tabs;
    private View tabsMore;
    private View loadingView;
    private ShoutButton shoutButton;
    private StampReceiver receiver;

    /**
     * Passes null, which clears any reply target left by an earlier call.
     */
    public static void startStamp(GroupDetailValue group) {
        startStamp(group, null);
    }

    /**
     * replyTo is assigned before the screen is opened, so it is already in place when the screen
     * reads it.
     */
    public static void startStamp(GroupDetailValue group, String replyToChatId) {
        replyTo = replyToChatId;
        Bundle bundle = new Bundle();
        bundle.putString("path", "/chat/stamp");
        bundle.putParcelable("EXTRA_GROUP_DETAIL_VALUE", group);
        ActivityNavigation.open(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getResourceId("layout", "lobi_stamp_activity"));
        findViewById(id("lobi_stamp_close")).setOnClickListener(new StampCloseListener(this));
        shoutButton = (ShoutButton) findViewById(id("lobi_stamp_shout"));
        shoutButton.setOnClickListener(new ShoutToggleListener(this));
        // Unchecking here resets the shared shout state to false on every opening, even if an
        // earlier instance left it on.
        shoutButton.uncheck();
        scroller = (HorizontalElementScroller) findViewById(id("lobi_stamp_tab_scroller"));
        scroller.setOnScrollListener(new StampScrollListener(this));
        tabs = (LinearLayout) findViewById(id("lobi_stamp_tabs"));
        tabsMore = findViewById(id("lobi_stamp_tabs_more"));
        loadingView = findViewById(id("lobi_stamp_loading"));
        pager = (ViewPager) findViewById(id("lobi_stamp_pager"));
        pagerAdapter = new StampPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new StampPageChangeListener(this));
        // Defaults to page 0; the cast works because storePage always writes an Integer under
        // "STAMP_PAGE".
        currentPage = (Integer) PreferenceStore.getValue("STAMP_PAGE", Integer.valueOf(0));
        receiver = new StampReceiver(this, this);
        // Registered here and unregistered in onDestroy.
        receiver.register();
        // Loading starts on ApiClient's executor; the views are only filled later, through
        // showStamps.
        ApiClient.getExecutor().execute(new StampLoadTask(this));
    }

    /**
     * Looks up a view id by its resource name.
     */
    private static int id(String name) {
        return ResourceLookup.getResourceId("id", name);
    }

    @Override
    protected void onDestroy() {
        receiver.unregister();
        super.onDestroy();
    }

    /**
     * Asks the server for the stamps; the answer is shown and cached.
     */
    public void loadStamps() {
        // Reads the token straight off SessionManager.getCurrentUser(), so a current user must
        // exist when this runs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SessionManager.getCurrentUser().token);
        ApiClient.getStamps(params, new StampListCallback(this, this));
    }

    /**
     * Touches views, so it must run on the UI thread; it can be called more than once, for example
     * once with cached stamps and again with fresh ones.
     */
    public void showStamps(List<StampValue> stamps) {
        loadingView.setVisibility(View.GONE);
        pagerAdapter.setStamps(stamps);
        // Drops the tabs from an earlier call so that repeated calls do not pile up tabs.
        tabs.removeAllViews();
        // 12 dp in pixels: at density 2.0 this is 24 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TextView tab = new TextView(this);
            // Labels are one-based, while the listener below gets the zero-based index.
            tab.setText(String.valueOf(i + 1));
            tab.setPadding(pad, pad, pad, pad);
            tab.setBackgroundResource(ResourceLookup.getResourceId("drawable", "lobi_ui_button_background"));
            tab.setOnClickListener(new StampSelectListener(this, i));
            tabs.addView(tab);
        }
        // Clamps the saved page to the pages that exist: a saved 5 with 3 pages gives min(5, 2) =
        // 2; with no stamps the count is 0, min gives -1 and max lifts it to 0.
        int page = Math.max(0, Math.min(currentPage, pagerAdapter.getCount() - 1));
        showPage(page);
        highlightTab(page);
    }

    /**
     * Selects only the matching tab; an index out of range leaves every tab unselected.
     */
    public void highlightTab(int index) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * The adapter moves the activity's pager to the index.
     */
    public void showPage(int index) {
        pagerAdapter.selectPage(index);
    }

    /**
     * Centres the tab in the strip; the "more" mark shows while the strip is not at its start.
     */
    public void scrollTabTo(int index) {
        // getChildAt returns null for an index out of range, so nothing scrolls.
        View tab = tabs.getChildAt(index);
        if (tab != null) {
            // Centres the tab: with left 300, width 100 and a strip 400 wide, x = 300 - (400 -
            // 100) / 2 = 150; a tab near the start would give a negative value, which is clamped
            // to 0.
            int x = Math.max(0, tab.getLeft() - (scroller.getWidth() - tab.getWidth()) / 2);
            scroller.smoothScrollTo(x, 0);
            // The "more" mark shows only when the strip has scrolled away from its start.
            tabsMore.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the "more" mark once the strip is back at its start.
     */
    public void onScrollerAtStart() {
        tabsMore.setVisibility(View.GONE);
    }

    /**
     * Builds the stamp picture that the dialogs below use as their content view.
     */
    private ImageLoaderView stampImage(String url) {
        ImageLoaderView image = new ImageLoaderView(this);
        image.loadImage(url);
        return image;
    }

    /**
     * Asks before the stamp is posted.
     */
    public void onPostStamp(String stampId, String stampUrl) {
        // The dialog's content is the stamp image; OK hands the URL and dialog to
        // StampSendListener, and Cancel goes to StampSendCancelListener.
        CustomDialog dialog = new CustomDialog(this, stampImage(stampUrl));
        dialog.setMessage(getString(ResourceLookup.getResourceId("string", "lobi_stamp_send_confirm")));
        dialog.setPositiveButton(getString(android.R.string.ok), new StampSendListener(this, stampUrl, dialog));
        dialog.setNegativeButton(getString(android.R.string.cancel), new StampSendCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Same layout as the confirm dialog, but with a single OK that only dismisses it.
     */
    public void showStampNotActive(String stampUrl) {
        CustomDialog dialog = new CustomDialog(this, stampImage(stampUrl));
        dialog.setMessage(getString(ResourceLookup.getResourceId("string", "lobi_stamp_not_active")));
        dialog.setPositiveButton(getString(android.R.string.ok), new StampDialogDismissListener(this, dialog));
        dialog.show();
    }

    public static StampPagerAdapter getPagerAdapter(StampActivity activity) {
        return activity.pagerAdapter;
    }

    /**
     * Saves the page under "STAMP_PAGE", which onCreate reads back.
     */
    public static void storePage(int index) {
        PreferenceStore.setValue("STAMP_PAGE", Integer.valueOf(index));
    }

    /**
     * The stamps last saved; empty when none are.
     */
    @SuppressWarnings("unchecked")
    public static List<StampValue> getCachedStamps() {
        // The default is a new empty list, so callers get an empty list rather than null when
        // nothing is stored.
        return (List<StampValue>) PreferenceStore.getValue("GET_STAMPS", new ArrayList<StampValue>());
    }

    public static void saveStamps(List<StampValue> stamps) {
        // Stores a new ArrayList copy of the given list, then records the save time under
        // "UPDATE_AT" for the "GET_STAMPS" key.
        PreferenceStore.setValue("GET_STAMPS", new ArrayList<StampValue>(stamps));
        PreferenceStore.setValue("UPDATE_AT", "GET_STAMPS", Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * The chat the stamp answers, or null.
     */
    public static String getReplyTo() {
        return replyTo;
    }

    public static ShoutButton getShoutButton(StampActivity activity) {
        return activity.shoutButton;
    }

    public static ShoutState getShoutState() {
        return shoutState;
    }

    /**
     * Whether the next stamp goes as a shout.
     */
    public static final class ShoutState {
        /**
         * Package-private; ShoutButton.set is the only writer in the code shown.
         */
        boolean active;

        public boolean isActive() {
            return active;
        }
    }

    /**
     * The shout switch; it sets the shout state.
     */
    public static class ShoutButton extends Button {
        public ShoutButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The button's checked state is its view selected state.
         */
        public boolean isChecked() {
            return isSelected();
        }

        public void check() {
            set(true);
        }

        public void uncheck() {
            set(false);
        }

        /**
         * Sets the view's selected state, the shared shout flag and the label together, so the
         * three stay in step.
         */
        private void set(boolean on) {
            setSelected(on);
            shoutState.active = on;
            setText(ResourceLookup.getResourceId("string", on ? "lobi_stamp_shout_on" : "lobi_stamp_shout_off"));
        }
    }

    /**
     * Turns the flat stamp list into pages and gives the pager one StampPage fragment per page.
     */
    public static class StampPagerAdapter extends FragmentPagerAdapter {
        final StampActivity activity;
        /**
         * Each page is an ArrayList so it can be put into a Bundle as a Serializable.
         */
        final List<ArrayList<StampValue>> pages = new ArrayList<ArrayList<StampValue>>();

        StampPagerAdapter(StampActivity activity) {
            super(activity.getSupportFragmentManager());
            this.activity = activity;
        }

        void setStamps(List<StampValue> stamps) {
            pages.clear();
            // Chunks by PAGE_SIZE: 19 stamps give i = 0, 8 and 16, so pages of 8, 8 and 3; an
            // empty list gives no pages.
            for (int i = 0; i < stamps.size(); i += PAGE_SIZE) {
                // subList is only a view of the source list, so each chunk is copied into its own
                // list.
                pages.add(new ArrayList<StampValue>(stamps.subList(i, Math.min(i + PAGE_SIZE, stamps.size()))));
            }
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment carries its stamps in its arguments rather than holding a
            // reference to the adapter.
            StampPage page = new StampPage();
            Bundle args = new Bundle();
            args.putSerializable("stamps", pages.get(position));
            page.setArguments(args);
            return page;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        public void selectPage(int index) {
            // Reaches into the activity's pager to change the page.
            activity.pager.setCurrentItem(index);
        }
    }

    /**
     * One page: a grid of stamps.
     */
    public static class StampPage extends Fragment {
        @SuppressWarnings("unchecked")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            GridView grid = new GridView(getActivity());
            // Four columns, half of PAGE_SIZE.
            grid.setNumColumns(PAGE_SIZE / 2);
            grid.setGravity(Gravity.CENTER);
            StampAdapter adapter = new StampAdapter(getActivity(), (List<StampValue>) getArguments().getSerializable("stamps"));
            grid.setAdapter(adapter);
            // The cast needs the page to be hosted by a StampActivity.
            grid.setOnItemClickListener(new StampItemClickListener(this, adapter, (StampActivity) getActivity()));
            return grid;
        }
    }

    public static class StampAdapter extends BaseAdapter {
        final Context context;
        final List<StampValue> stamps;

        StampAdapter(Context context, List<StampValue> stamps) {
            this.context = context;
            this.stamps = stamps;
        }

        public StampValue getStamp(int position) {
            return stamps.get(position);
        }

        @Override
        public int getCount() {
            return stamps.size();
        }

        @Override
        public Object getItem(int position) {
            return getStamp(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when there is one; the grid holds only ImageLoaderView
            // cells, so the cast holds.
            ImageLoaderView image = convertView != null ? (ImageLoaderView) convertView : new ImageLoaderView(context);
            // Each cell is a 72 dp square; at density 2.0 that is 144 px.
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.loadImage(getStamp(position).getUrl());
            return image;
        }
    }

    /**
     * Answers the join asked for before a stamp: the joined group becomes the screen's, and the
     * stamp is offered again.
     */
    public static class JoinGroupCallback extends ApiClient.ApiCallback<Object> {
        public final StampActivity activity;
        public String stampId;
        public String stampUrl;
        /**
         * stampId, stampUrl and user are filled in by the caller before the request; user must be
         * set before onResponse runs, since user.uid is read there.
         */
        public UserInfo user;

        public JoinGroupCallback(StampActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onResponse(Object response) {
            // Casts the reply to GroupResponse and converts its group before saving it for this
            // user.
            GroupDetailValue detail = GroupDetailLoader.toGroupDetailValue(((ApiResponses.GroupResponse) response).group);
            PreferenceStore.saveGroupDetail(detail, user.uid);
            // Replaces the screen's group extra, so later reads of the intent see the joined
            // group.
            activity.getIntent().putExtra("EXTRA_GROUP_DETAIL_VALUE", (Parcelable) detail);
            // The rest runs on the UI thread.
            activity.runOnUiThread(new StampAfterJoinRunnable(this));
        }
    }

    /**
     * Answers the stamp post: its dialog goes, and after a post the picker closes.
     */
    public static class PostStampCallback extends ApiClient.ApiCallback<Object> {
        final StampActivity activity;
        /**
         * Must be set through setDialog before a reply arrives, since done dismisses it.
         */
        private CustomDialog dialog;

        public PostStampCallback(StampActivity activity) {
            super(activity);
            this.activity = activity;
        }

        public void setDialog(CustomDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Runs on the UI thread; the dialog is dismissed in every case, and the picker closes only
         * after a successful post.
         */
        private void done(final boolean posted) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    if (posted) {
                        activity.finish();
                    }
                }
            });
        }

        @Override
        public void onResponse(Object response) {
            done(true);
        }

        @Override
        public void onError(int code, String message) {
            // After the base class handles the error, the dialog is closed but the picker stays
            // open.
            super.onError(code, message);
            done(false);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            done(false);
        }
    }
}
