/*
 * Hosts a two-page group list, with a tab strip and a footer button, under an action bar that
 * holds a notice button and an overflow menu; a tutorial hint, a terms-of-use panel and a periodic
 * download prompt are layered on top. onCreate builds the action bar, the popup menu with three ad
 * views and the pager, and registers two receivers, which onDestroy releases. onResume and reload
 * re-read the current user, and loadGroupsFromNetwork sends that user's token to ApiClient with
 * responseListener as the callback. The static helpers take the activity as an argument so that
 * outside callers can change its private state: groupCount, dialog, the notice badge and the
 * footer mode.
 */
package com.melvodor.libnakamap.activity.group;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.AdComponent;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.FixedTab;
import com.melvodor.libnakamap.components.InterceptableViewPager;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.nakamap.sdk.PublicGroupListFragment;
import com.melvodor.nakamap.sdk.GroupListCloseReceiver;
import com.melvodor.nakamap.sdk.TabSelectListener;
import com.melvodor.nakamap.sdk.PageChangeListener;
import com.melvodor.nakamap.sdk.NoticeButtonClickListener;
import com.melvodor.nakamap.sdk.PopupDismissListener;
import com.melvodor.nakamap.sdk.SearchOrCommunityClickListener;
import com.melvodor.nakamap.sdk.MainMenuClickListener;
import com.melvodor.nakamap.sdk.AccountChangeReceiver;
import com.melvodor.nakamap.sdk.GroupListCallback;
import com.melvodor.nakamap.sdk.MainMenuItemClickListener;
import com.melvodor.nakamap.sdk.FirstStepDismissListener;
import com.melvodor.nakamap.sdk.ShowTutorialStepRunnable;
import com.melvodor.nakamap.sdk.SecondStepDismissListener;
import com.melvodor.nakamap.sdk.DelayedTutorialStepRunnable;
import com.melvodor.nakamap.sdk.GroupListFragment;
import com.melvodor.nakamap.sdk.NoticePopup;
import com.melvodor.nakamap.sdk.LifecycleHelper;
import com.melvodor.nakamap.sdk.MainPopupMenu;
import com.melvodor.nakamap.sdk.BroadcastReceiverBase;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.BaseGroupListFragment;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.UpdateChecker;
import com.melvodor.nakamap.sdk.unity.NakamapBridge;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.Tutorial;
import com.melvodor.nakamap.sdk.ListItem;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.nakamap.sdk.EmptyAdapter;
import com.melvodor.nakamap.sdk.TermsOfUseFragment;
import com.melvodor.nakamap.sdk.AppInstallChecker;
import com.melvodor.nakamap.sdk.DownloadClickListener;
import com.melvodor.nakamap.sdk.CancelClickListener;
import com.melvodor.nakamap.sdk.BackButtonClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * グループ一覧を表示するActivityです
 * <p>
 * <b>上書きできるリソース</b>
 * </p>
 * <ul>
 * <li>layout
 * <ul>
 * <li>lobi_group_list_activity</li>
 * <li>lobi_main_popup_menu</li>
 * </ul>
 * </li>
 * </ul>
 */
public class GroupListActivity extends FragmentActivity {
    /**
     * The action string is the canonical class name plus a fixed suffix, for example
     * "com.melvodor.libnakamap.activity.group.GroupListActivity.GROUP_LIST_REFRESHED".
     */
    public static final String LIST_REFRESHED_ACTION = GroupListActivity.class.getCanonicalName() + ".GROUP_LIST_REFRESHED";

    /**
     * This field stays null until onCreate assigns it, so selectTab, refreshTabs and reload can
     * only run after onCreate.
     */
    public InterceptableViewPager viewPager;

    private ActionBar actionBar;
    /**
     * This is captured from the action bar's content before onCreate replaces that content with a
     * back-button view, and refreshAccountView writes the user's name and icon into it.
     */
    ActionBar.SelectAccountContent accountContent;
    public GroupPagerAdapter pagerAdapter;
    /**
     * Only showLoadingDialog assigns this, and onDestroy dismisses it if it is still showing.
     */
    private Dialog dialog;
    /**
     * This is a snapshot of SessionManager's current user, taken in onCreate and
     * refreshAccountView; its token is what loadGroupsFromNetwork sends.
     */
    UserInfo account;
    /**
     * It defaults to true, onCreate overwrites it from the intent and the registration state,
     * reload sets it back to true, and shouldLoadFromNetwork exposes it.
     */
    private boolean loadFromNetwork = true;

    /**
     * This is written only through setGroupCount and stays 0 until then; setupTabs reads it to
     * decide whether the footer is shown.
     */
    private int groupCount;
    public MainPopupMenu popupMenu;
    public MainPopupMenu secondaryMenu;
    /**
     * This holds the activity itself once onCreate runs; both tutorial steps are created from it.
     */
    Context context;

    /**
     * onCreate creates and adds this button, setupTabs resets it and attaches its click listener,
     * and the static notice helpers change its icon, text, badge and visibility.
     */
    public ActionBar.TextButton noticeButton;

    /**
     * getGroupTypes returns this same array instance, so a caller that writes into it changes it
     * for every later caller.
     */
    private static final String[] GROUP_TYPES = new String[] { "private_group",
            "public_group" };

    /**
     * This is registered at the end of onCreate and unregistered in both finish and onDestroy, so
     * unregister can run twice on one instance.
     */
    final private BroadcastReceiverBase closeReceiver = new GroupListCloseReceiver(this, this);

    /**
     * This is registered for the account-change action at the end of onCreate and unregistered in
     * onDestroy through the same broadcast manager.
     */
    private final BroadcastReceiver accountChangeReceiver = new AccountChangeReceiver(this);

    /**
     * One callback instance serves every groups request that loadGroupsFromNetwork issues.
     */
    private final ApiClient.ApiCallback<ApiResponses.GroupsResponse> responseListener = new GroupListCallback(this, this);

    /**
     * ViewPagerに配置するFragment用のPagerAdapter
     */
    public static final class GroupPagerAdapter extends FragmentPagerAdapter {

        /**
         * setPages replaces this reference with the caller's list; getCount and getItem read
         * whichever list is current.
         */
        private List<BaseGroupListFragment> pages;

        public GroupPagerAdapter(final FragmentManager fm) {
            super(fm);
            this.pages = new ArrayList<BaseGroupListFragment>();
        }

        /**
         * @param position
         *            ページ番号
         * @return 指定したページ番号にあるFragment
         */
        public final BaseGroupListFragment getPage(final int position) {
            // Valid positions run from 0 to getCount() - 1; any other value throws from List.get.
            return this.pages.get(position);
        }

        /**
         * @param fragments
         *            アダプタにセットするFragment
         */
        public final void setPages(final List<BaseGroupListFragment> fragments) {
            // Together with getItemPosition returning POSITION_NONE, this notification makes the
            // pager discard its current pages and build new ones from the new list.
            this.pages = fragments;
            this.notifyDataSetChanged();
        }

        @Override
        public final void destroyItem(final View container,
                final int position, final Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public final int getCount() {
            return this.pages.size();
        }

        @Override
        public final Fragment getItem(final int position) {
            return this.getPage(position);
        }

        /**
         * Reporting every object as POSITION_NONE tells ViewPager that no existing page keeps its
         * slot, so each setPages call rebuilds every page.
         */
        @Override
        public final int getItemPosition(final Object object) {
            // update all item
            return POSITION_NONE;
        }
    };

    private void selectTab() {
        // Registered users open on page 0; all other users open on page 1.
        viewPager.setCurrentItem(SessionManager.getCurrentUser().isRegistered ? 0 : 1);
    }

    /**
     * Each call builds new fragment instances, with page 0 as GroupListFragment and page 1 as
     * PublicGroupListFragment; selectTab and refreshTabs depend on this order.
     */
    private void setupTabs() {
        noticeButton.reset();
        // タブの設定する
        final FixedTab fixedTab = (FixedTab) this.findViewById(ResourceLookup
                .getResourceId("id", "lobi_sample_fixed_tab"));
        fixedTab.setVisibility(View.VISIBLE);

        final LinearLayout layout = (LinearLayout) findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_footer_container"));
        // The footer is shown for a registered user or once groupCount is non-zero. For example,
        // an unregistered user with groupCount 0 gets GONE, and the same user with groupCount 3
        // gets VISIBLE.
        if (SessionManager.getCurrentUser().isRegistered || groupCount != 0) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        List<BaseGroupListFragment> pages = new ArrayList<BaseGroupListFragment>();
        pages.add(new GroupListFragment());
        pages.add(new PublicGroupListFragment());
        pagerAdapter.setPages(pages);
        noticeButton.setOnClickListener(new NoticeButtonClickListener(this));
    }

    /**
     * The footer mode and the page are paired: a registered user gets the find-friends footer on
     * page 0, and any other user gets the search footer on page 1. Because updateFooter always
     * makes the footer visible, a later setupTabs call is what can hide it again.
     */
    private void refreshTabs() {
        if (SessionManager.getCurrentUser().isRegistered) {
            updateFooter(false);
            viewPager.setCurrentItem(0);
        } else {
            updateFooter(true);
            viewPager.setCurrentItem(1);
        }
    }

    private void refreshAccountView() {
        account = SessionManager.getCurrentUser();
        accountContent.setText(account.name);
        accountContent.setIcon(account.icon);
    }

    /**
     * 開始時にAPIコールを行う
     */
    private void loadGroupsFromNetwork() {

            // The request carries a single "token" entry taken from the account snapshot, so
            // account must already be set, which onCreate and refreshAccountView both do.
            final Map<String, String> params = new HashMap<String, String>();
            params.put("token", account.token);
            ApiClient.requestGroups(params, responseListener);

    }

    /**
     * The second tutorial step is shown 600 ms later through a Handler bound to the calling
     * thread's Looper, so this must be called on a thread that has a Looper.
     */
    public final void showDelayedPopup() {
        final Tutorial.Step.Popup popup = Tutorial.SECOND_STEP.create(context);
        popup.listener = new SecondStepDismissListener(this);
        new Handler().postDelayed(new DelayedTutorialStepRunnable(this, popup),
                600);
    }

    /**
     * The account view is refreshed first so that the token sent at the end is current.
     * refreshTabs runs before setupTabs, so setupTabs' footer-visibility rule overrides the
     * VISIBLE that updateFooter sets.
     */
    public final void reload() {
        refreshAccountView();
        this.loadFromNetwork = true;
        refreshTabs();
        this.setupTabs();
        this.selectTab();

        this.loadGroupsFromNetwork();
    }

    @Override
    public void finish() {
        super.finish();
        // onDestroy unregisters this receiver again.
        this.closeReceiver.unregister();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceLookup.getResourceId("layout",
                "lobi_group_list_activity"));
        account = SessionManager.getCurrentUser();
        this.actionBar = (ActionBar) this.findViewById(ResourceLookup.getResourceId("id",
                "lobi_action_bar"));
        this.accountContent = (ActionBar.SelectAccountContent)
                this.actionBar.getContent();
        context = this;

        // One adapter instance is shared by the popup menu and its item-click listener, so both
        // see the same items.
        EmptyAdapter menuAdapter = new EmptyAdapter();
        // The current time in milliseconds is stored under "lastSeenAt" each time the activity is
        // created.
        PreferenceStore.setValue("lastSeenAt", System.currentTimeMillis());
        final ActionBar.BackableContent backContent
                = new ActionBar.BackableContent(this);
        this.actionBar.setContent(backContent);
        backContent.setBackButtonImageResource(ResourceLookup.getResourceId("drawable",
                "lobi_icn_actionbar_backgame"));
        backContent.setOnBackButtonClickListener(new BackButtonClickListener(this));

        /* 一番上のポップアップ */
        this.popupMenu = new MainPopupMenu(this);
        this.popupMenu.setLayout(ResourceLookup.getResourceId("layout",
                "lobi_main_popup_menu"));

        // Each of the three ad views is removed from the popup layout before it is added back
        // through addAdComponent, because a view can have only one parent. Each is first given
        // AbsListView params (full width, wrapped height) so that it can sit as a list child.
        FrameLayout contentView = (FrameLayout) this.popupMenu.getContentView();
        int adIds[] = new int[] { ResourceLookup.getResourceId("id", "lobi_ad_0"),
                ResourceLookup.getResourceId("id", "lobi_ad_1"), ResourceLookup.getResourceId("id", "lobi_ad_2") };
        for (final int adId : adIds) {
            AdComponent adContainer = (AdComponent) contentView.findViewById(adId);
            contentView.removeView(adContainer);
            adContainer.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            EmptyAdapter.reset();
            this.popupMenu.addAdComponent(adContainer);
        }
        this.popupMenu.setAdapter(menuAdapter);
        this.popupMenu.setOnItemClickListener(new MainMenuItemClickListener(this, menuAdapter));

        // For example, a registered user opened without the "after_signup" extra gets false, while
        // any unregistered user gets true.
        this.loadFromNetwork = this.getIntent().getBooleanExtra(
                "after_signup", false)
                || !SessionManager.getCurrentUser().isRegistered;

        // After the clear, the action bar holds only the notice button and the overflow button
        // added below.
        this.actionBar.clearButtons();

        this.noticeButton = new ActionBar.TextButton(this);
        this.noticeButton.setIconImage(ResourceLookup.getResourceId("drawable", "lobi_action_bar_button_notice_selector"));
        actionBar.addTextButton(noticeButton);

        final ActionBar.Button overflow = new ActionBar.Button(this);
        overflow.setIconImage(ResourceLookup.getResourceId("drawable",
                "lobi_action_bar_button_overflow_selector_01"));
        overflow.setOnClickListener(new MainMenuClickListener(this));
        // The overflow button is stored under the key "menu", which onResume passes to
        // refreshButton.
        this.actionBar.addButton("menu", overflow);

        viewPager =  (InterceptableViewPager) findViewById(ResourceLookup.getResourceId("id", "lobi_sample_view_pager"));

        final FixedTab fixedTab = (FixedTab) findViewById(ResourceLookup.getResourceId("id", "lobi_sample_fixed_tab"));
        fixedTab.setPosition(0);
        fixedTab.setOnPositionChangeListener(new TabSelectListener(this));
        fixedTab.setVisibility(View.VISIBLE);
        viewPager.setOnPageChangeListener(new PageChangeListener(this, fixedTab));
        this.pagerAdapter = new GroupPagerAdapter(this.getSupportFragmentManager());
        viewPager.setCurrentItem(1);
        // setupTabs fills the adapter, refreshTabs sets the footer and the page, and selectTab
        // then selects the same page that refreshTabs chose.
        viewPager.setAdapter(this.pagerAdapter);
        this.setupTabs();
        this.refreshTabs();
        this.showHint();
        this.selectTab();

        // The preference defaults to false, so the terms-of-use container is shown until
        // acceptance is stored. If the fragment transaction throws, the error is only printed and
        // the container stays visible.
        if (!(Boolean) PreferenceStore.getValue("hasAcceptedTermsOfUse", Boolean.FALSE)) {
            int id = ResourceLookup.getResourceId("id", "lobi_sdk_terms_of_use");
            this.findViewById(id).setVisibility(View.VISIBLE);
            try {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                transaction.replace(id, new TermsOfUseFragment());
                transaction.commit();

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // アプリが未インストールなら、5回に1回ダウンロードを勧めるダイアログを表示する
        if (!AppInstallChecker.isInstalled(getPackageManager())) {
            final int DOWNLOADLOBI_FREQUENCY = 5;
            // The counter persists across launches. For example, a stored 4 becomes 5, which shows
            // the dialog and saves 0; a stored 0 is saved as 1.
            Integer count = (Integer) PreferenceStore.getValue("sdk_group_list_fragment_created_count", 0);
            count++;
            if (count == DOWNLOADLOBI_FREQUENCY) {
                final CustomDialog dialog = CustomDialog.createTextDialog(this,
                        getString(ResourceLookup.getResourceId("string", "lobisdk_download_lobi")));
                dialog.setPositiveButton(getString(ResourceLookup.getResourceId("string", "lobi_ok")),
                        new DownloadClickListener(dialog, this));
                dialog.setNegativeButton(getString(ResourceLookup.getResourceId("string", "lobi_cancel")),
                        new CancelClickListener(dialog));
                dialog.show();
                count = 0;
            }
            PreferenceStore.setValue("sdk_group_list_fragment_created_count", count);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melvodor.libnakamap.activity.group.ON_ACCOUNT_CHANGE");
        NakamapBroadcastManager.getInstance(this).registerReceiver(this.accountChangeReceiver, intentFilter);
        this.closeReceiver.register();
    }

    /**
     * リソースの解放を行います
     */
    @Override
    protected void onDestroy() {
        // Each popup window and the dialog is dismissed only if it exists and is showing, so none
        // of them outlives the activity.
        if (this.popupMenu != null) {
            if (this.popupMenu.isShowing()) {
                this.popupMenu.dismiss();
            }
        }
        if (this.secondaryMenu != null) {
            if (this.secondaryMenu.isShowing()) {
                this.secondaryMenu.dismiss();
            }
        }
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
        NakamapBroadcastManager.getInstance(this).unregisterReceiver(this.accountChangeReceiver);
        NakamapBridge.onChatViewClose();
        this.closeReceiver.unregister();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {

        super.onResume();


        // This runs on every resume, including the first one after onCreate, so each resume
        // re-reads the user, refreshes the "menu" button and requests the groups again.
        UpdateChecker.getInstance(getApplicationContext()).check();

        refreshAccountView();
        actionBar.refreshButton("menu");
        loadGroupsFromNetwork();

    }

    @Override
    protected void onStop() {
        // LifecycleHelper is notified before the framework's own onStop handling runs.
        LifecycleHelper.onStop();
        super.onStop();
    }

    public boolean shouldLoadFromNetwork() {
        return loadFromNetwork;
    }


    public void showHint() {
        Tutorial.Step.Popup firstStep
                = Tutorial.FIRST_STEP.create(context);

        // The first tutorial step is queued only if it has not been shown yet. Its listener then
        // shows the second step when it is dismissed.
        if (!firstStep.isShown()) {
            firstStep.listener = new FirstStepDismissListener(this);
            // runOnUiThread runs the runnable immediately when it is called on the UI thread; from
            // any other thread, it posts the runnable.
            runOnUiThread(new ShowTutorialStepRunnable(this, firstStep));
        }
    }

    public static int setGroupCount(GroupListActivity activity, int count) {
        // The assignment's value is returned, so a caller gets back the count it passed in.
        return activity.groupCount = count;
    }

    public static void showLoadingDialog(GroupListActivity activity) {
        final Tutorial.WaitDialog waitDialog = new Tutorial.WaitDialog(activity);
        // The wait dialog times out after 10000 ms, that is 10 seconds. It is kept so onDestroy
        // dismisses it if the activity goes first.
        waitDialog.setTimeout(10000);
        // Only the latest wait dialog is kept in this field, so onDestroy dismisses only that one.
        activity.dialog = waitDialog;
        waitDialog.show();
    }

    public static void updateNoticeBadge(GroupListActivity activity, List noticeList) {
        // The last-seen time is stored per user id and defaults to 0, so on first use every notice
        // counts as new.
        Long lastSeenAt = (Long) PreferenceStore.getValue("LAST_NOTIFICATION_AT", SessionManager.getCurrentUser().uid, 0L);
        int count = 0;

        // The raw list is cast to ListItem elements, so any other element type throws
        // ClassCastException. For example, with lastSeenAt 1000 and createdAt values 900, 1200 and
        // 1500, count is 2.
        for (ListItem notice: (List<ListItem>) noticeList) {
            if (notice.createdAt > lastSeenAt) {
                count++;
            }
        }

        // An empty list hides the button. A non-empty list with count 0 still shows the button
        // with the text "0", but without the badge.
        if (noticeList.size() > 0) {
            activity.noticeButton.setVisibility(View.VISIBLE);
            activity.noticeButton.setText(Integer.toString(count));
            if (count > 0) {
                activity.noticeButton.setIconImage(ResourceLookup.getResourceId("drawable", "lobi_action_bar_button_notice_news_selector"));
            } else {
                activity.noticeButton.hideBadge();
            }
        } else {
            activity.noticeButton.setVisibility(View.GONE);
        }


    }

    public static void setFooterMode(GroupListActivity activity, boolean isSearchMode) {
        // This exposes the private updateFooter to outside callers.
        activity.updateFooter(isSearchMode);
    }

    /**
     * Search mode pairs the search icon with the public-group search text; the other mode pairs
     * the add-friend icon with the find-friends text. The click listener receives the same mode,
     * and the footer is always made visible.
     */
    private void updateFooter(boolean isSearchMode) {
        int iconId = isSearchMode ? ResourceLookup.getResourceId("drawable", "lobi_icn_btn_search") :
                                    ResourceLookup.getResourceId("drawable", "lobi_icn_btn_addfriend");
        int stringId = isSearchMode ?
                    ResourceLookup.getResourceId("string", "lobi_search_public_groups") :
                    ResourceLookup.getResourceId("string", "lobi_sdk_group_list_find_friends");

        LinearLayout layout = (LinearLayout)findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_footer_container"));
        layout.setVisibility(View.VISIBLE);

        final ImageView addFriendIcon = (ImageView)findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_footer_icon"));
        addFriendIcon.setImageResource(iconId);

        final TextView addFriendText = (TextView) findViewById(ResourceLookup.getResourceId("id", "lobi_group_list_footer_text"));
        layout.setOnClickListener(new SearchOrCommunityClickListener(this, isSearchMode));
        addFriendText.setText(stringId);
    }

    public static void showNoticePopup(GroupListActivity activity) {
        activity.noticeButton.markOpened();
        NoticePopup popupWindow = new NoticePopup(activity);
        popupWindow.showAsDropDown(activity.noticeButton);
        Resources res = activity.getResources();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        DisplayMetrics d = res.getDisplayMetrics();
        // The popup fills the full width and the height below the status bar and the action bar.
        // For example, a screen height of 1920, rect.top of 75 and an action bar height of 168
        // give 1677.
        popupWindow.update(d.widthPixels, d.heightPixels - statusBarHeight - activity.actionBar.getHeight());
        popupWindow.setOnDismissListener(new PopupDismissListener(activity, popupWindow));

        activity.noticeButton.setIconImage(ResourceLookup.getResourceId("drawable", "lobi_action_bar_button_notice_selector"));
        activity.noticeButton.hideBadge();
        // Storing the current time as this user's last-seen notification time means the next
        // updateNoticeBadge counts only notices created after this moment.
        PreferenceStore.setValue("LAST_NOTIFICATION_AT", SessionManager.getCurrentUser().uid, System.currentTimeMillis());
    }

    public static String[] getGroupTypes() {
        return GROUP_TYPES;
    }


}
