/*
 * Robolectric tests cover the home screen, GroupListActivity, with its page 0 of the user's own
 * groups and page 1 of public groups, opened as a game opens it through NakamapBridge. setUp signs
 * up "Taro" and marks the terms and the first tutorial step as done, which tests undo when they
 * need those screens. home() launches NakamapActivity, waits for the home screen it starts, and
 * returns only after both pages have queried the stub server; controller keeps the latest home
 * screen for lifecycle calls. The list helpers skip header views, so row 0 is the first group.
 */
package com.melvodor.libnakamap.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.friend.SearchFriendActivity;
import com.melvodor.libnakamap.activity.sdk.MenuActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.components.FixedTab;
import com.melvodor.nakamap.sdk.BaseGroupListFragment;
import com.melvodor.nakamap.sdk.HintDialog;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.Tutorial;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.nakamap.sdk.activity.NakamapActivity;
import com.melvodor.nakamap.sdk.unity.NakamapBridge;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.melvodor.stub.User;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {
    private ApiServer server;
    private User me;
    private ActivityController<GroupListActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        me = server.state().user(TestSdk.signUp("Taro").uid);
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.TRUE);
        // Without this flag the first tutorial popup would show on every opening of home.
        PreferenceStore.setValue("TUTORIAL_FIRST_STEP_SHOWN", Boolean.TRUE);
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    private Group group(String name, String type) {
        // Every group made here is owned by the signed-up user, and none is placed in a category.
        return server.state().addGroup(name, "", type, null, me, null, server.baseUrl());
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the home screen as a game does and waits until both pages asked the server. */
    private GroupListActivity home() throws Exception {
        // Request counts taken before the launch let the wait below react only to this opening's
        // requests.
        int pub = server.requests("GET", "/1/public_groups").size(), priv = server.requests("GET", "/3/groups").size();
        NakamapBridge.NakamapChatView();
        Robolectric.buildActivity(NakamapActivity.class, started()).setup();
        // peekNextStartedActivity leaves the intent in place so started() can take it on the next
        // line.
        TestSdk.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(GroupListActivity.class, started()).setup();
        // The wait ends after at least one new public groups request and at least two new
        // /3/groups requests.
        TestSdk.await(() -> server.requests("GET", "/1/public_groups").size() > pub
                && server.requests("GET", "/3/groups").size() > priv + 1);
        return controller.get();
    }

    private static ListView list(GroupListActivity a, int page) {
        return a.pagerAdapter.getPage(page).listView;
    }

    private static int rows(ListView l) {
        // Header views are counted by the adapter, so they are subtracted to count group rows.
        return l.getAdapter().getCount() - l.getHeaderViewsCount();
    }

    private static BaseGroupListFragment.GroupItem item(ListView l, int i) {
        return (BaseGroupListFragment.GroupItem) l.getAdapter().getItem(i + l.getHeaderViewsCount());
    }

    private static View view(GroupListActivity a, String id) {
        return a.findViewById(ResourceLookup.getResourceId("id", id));
    }

    private static String text(View v, String id) {
        return ((TextView) v.findViewById(ResourceLookup.getResourceId("id", id))).getText().toString();
    }

    private static void pull(ListView l) {
        // A down at y 10, a move to y 600 and an up make the list see a downward pull, which
        // triggers a refresh.
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    @Test
    public void guestLandsOnPublicGroupsWithUnreadMarkers() throws Exception {
        Group read = group("Read", "public");
        group("Unread", "public");
        group("Mine", "private");
        // Setting the last chat time one second ahead for "Read" under the key user id plus ":"
        // plus group id marks it as read, so only "Unread" shows the alert marker.
        PreferenceStore.setValue("LAST_CHAT_AT", me.uid + ":" + read.uid, System.currentTimeMillis() + 1000);
        GroupListActivity a = home();
        // This user is not registered, so home opens on the public page.
        assertEquals(1, a.viewPager.getCurrentItem());
        ListView pub = list(a, 1);
        TestSdk.await(() -> rows(pub) == 2 && rows(list(a, 0)) == 1);
        assertEquals("Mine", item(list(a, 0), 0).title.toString());
        for (int i = 0; i < 2; i++) {
            View row = pub.getAdapter().getView(i + pub.getHeaderViewsCount(), null, pub);
            boolean marked = row.findViewById(ResourceLookup.getResourceId("id", "lobi_group_alert")).getVisibility() == View.VISIBLE;
            assertEquals(text(row, "lobi_group_title").equals("Unread"), marked);
        }
        assertEquals("Search public groups", text(a.getWindow().getDecorView(), "lobi_group_list_footer_text"));
    }

    @Test
    public void tabsAndSwipesSwitchPagesAndFooter() throws Exception {
        // A registered user lands on page 0 instead, whose footer offers finding friends.
        me.registered = true;
        GroupListActivity a = home();
        assertEquals(0, a.viewPager.getCurrentItem());
        View footer = view(a, "lobi_group_list_footer_container");
        assertEquals("Find friends", text(footer, "lobi_group_list_footer_text"));
        FixedTab tab = (FixedTab) view(a, "lobi_sample_fixed_tab");
        tab.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals("Search public groups", text(footer, "lobi_group_list_footer_text"));
        a.viewPager.setCurrentItem(0);
        // Setting the pager by code also moves the tab selection.
        assertTrue(tab.getChildAt(0).isSelected());
        // On page 0 the footer opens SearchFriendActivity.
        footer.performClick();
        assertEquals(SearchFriendActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReloadsAndFailureShowsError() throws Exception {
        me.registered = true;
        group("First", "private");
        GroupListActivity a = home();
        ListView priv = list(a, 0);
        TestSdk.await(() -> rows(priv) == 1);
        group("Second", "private");
        pull(priv);
        TestSdk.await(() -> rows(priv) == 2);
        // Replacing the stored token makes the next refresh fail on the server.
        UserInfo.Builder b = new UserInfo.Builder(SessionManager.getCurrentUser());
        b.token = "bad";
        SessionManager.setCurrentUser(b.build());
        ShadowToast.reset();
        pull(priv);
        TestSdk.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        // The failed refresh shows the error toast and keeps the two rows loaded before.
        assertEquals(2, rows(priv));
    }

    @Test
    public void tapGroupOpensChatAndCreateRowOpensNew() throws Exception {
        me.registered = true;
        Group g = group("Talk", "private");
        GroupListActivity a = home();
        ListView priv = list(a, 0);
        TestSdk.await(() -> rows(priv) == 1);
        // The first group row sits after the header views.
        int pos = priv.getHeaderViewsCount();
        priv.performItemClick(priv.getAdapter().getView(pos, null, priv), pos, pos);
        Intent chat = started();
        assertEquals("/chat", chat.getStringExtra("path"));
        assertEquals(g.uid, chat.getStringExtra("gid"));
        // The chat intent carries the server base URL as its stream host.
        assertEquals(server.baseUrl(), chat.getStringExtra("streamHost"));
        ((View) TestSdk.find(a.pagerAdapter.getPage(0).getView(), "Create a group").getParent()).performClick();
        Intent create = started();
        assertEquals("/new", create.getStringExtra("path"));
        // The default passed is true, so this only holds if the intent sets the flag to false.
        assertFalse(create.getBooleanExtra("fromPublicGroups", true));
    }

    @Test
    public void bellCountsNewNoticesAndOpensThem() throws Exception {
        // Two invitations give the bell a count of 2.
        group("A", "private").invited.add(me);
        group("B", "private").invited.add(me);
        GroupListActivity a = home();
        TestSdk.await(() -> "2".equals(badge(a)));
        a.noticeButton.performClick();
        // Opening the notices hides the badge at once.
        assertNull(badge(a));
        TestSdk.await(() -> TestSdk.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), me.name + ": A") != null);
        // The wait puts the third invitation more than a second after the bell was opened; the
        // next home screen then counts only that one.
        Thread.sleep(1100);
        group("C", "private").invited.add(me);
        GroupListActivity again = home();
        TestSdk.await(() -> "1".equals(badge(again)));
    }

    private static String badge(GroupListActivity a) {
        // The bell's child 1 is the badge; a hidden badge reads as null.
        TextView t = (TextView) a.noticeButton.getChildAt(1);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    @Test
    public void overflowOpensMenuPopupWhoseRowOpensMenu() throws Exception {
        GroupListActivity a = home();
        ((ViewGroup) view(a, "lobi_action_bar")).getChildAt(2).performClick();
        assertTrue(a.popupMenu.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) ((ViewGroup) a.popupMenu.getContentView()).getChildAt(0);
        assertEquals(3, menu.getHeaderViewsCount());
        View row = TestSdk.find(menu, "Menu");
        // Choosing the "Menu" row closes the popup and starts MenuActivity.
        menu.performItemClick(row, menu.getPositionForView(row), 0);
        assertFalse(a.popupMenu.isShowing());
        assertEquals(MenuActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void termsShowUntilAccepted() throws Exception {
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.FALSE);
        GroupListActivity a = home();
        View terms = view(a, "lobi_sdk_terms_of_use");
        assertEquals(View.VISIBLE, terms.getVisibility());
        TestSdk.await(() -> TestSdk.find(terms, "Agree") != null);
        TestSdk.find(terms, "Agree").performClick();
        assertEquals(View.GONE, terms.getVisibility());
        // Acceptance is remembered, so the next home screen skips the terms.
        assertEquals(View.GONE, view(home(), "lobi_sdk_terms_of_use").getVisibility());
    }

    private static Dialog shown(Class<?> cls) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Classes are compared exactly, so a subclass of cls does not match.
            if (d.getClass() == cls && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void tutorialShowsOnceAndDownloadPromptEveryFifthOpening() throws Exception {
        PreferenceStore.setValue("TUTORIAL_FIRST_STEP_SHOWN", Boolean.FALSE);
        // With the count at 3, the first opening shows the tutorial and no prompt, and the second
        // shows the prompt and no tutorial.
        PreferenceStore.setValue("sdk_group_list_fragment_created_count", 3);
        home();
        assertTrue(shown(Tutorial.Step.Popup.class) != null);
        assertNull(shown(CustomDialog.class));
        ShadowDialog.reset();
        home();
        assertNull(shown(Tutorial.Step.Popup.class));
        Dialog prompt = shown(CustomDialog.class);
        TestSdk.tap(prompt, "OK");
        assertFalse(prompt.isShowing());
        // OK on the prompt opens the store link and resets the count to 0.
        assertEquals("market://details?id=com.melvodor.nakamap", started().getDataString());
        assertEquals(0, PreferenceStore.getValue("sdk_group_list_fragment_created_count", -1));
        PackageInfo app = new PackageInfo();
        app.packageName = "com.melvodor.nakamap";
        // Once the package the prompt points to is installed, a count of 4 and another opening
        // bring no prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        PreferenceStore.setValue("sdk_group_list_fragment_created_count", 4);
        home();
        assertNull(shown(CustomDialog.class));
    }

    @Test
    public void theTutorialsWaitAndTheEmptyPublicListsHintCloseWithTheScreen() throws Exception {
        me.registered = true;
        PreferenceStore.setValue("TUTORIAL_FIRST_STEP_SHOWN", Boolean.FALSE);
        GroupListActivity a = home();
        TestSdk.tap(shown(Tutorial.Step.Popup.class), "OK");
        shadowOf(Looper.getMainLooper()).idle();
        // The second tutorial popup appears only after a delay, so main-looper time is advanced
        // 600 ms before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSdk.tap(shown(Tutorial.Step.Popup.class), "OK");
        ((FixedTab) view(a, "lobi_sample_fixed_tab")).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wait = shown(Tutorial.WaitDialog.class);
        // With no public groups, the public page shows a hint next to the tutorial's wait dialog.
        Dialog hint = shown(HintDialog.class);
        // Destroying the screen must dismiss both dialogs.
        controller.pause().stop().destroy();
        assertFalse(wait.isShowing());
        assertFalse(hint.isShowing());
    }

    @Test
    public void backToGameClosesAndTellsUnity() throws Exception {
        NakamapBridge.NakamapRegisterChatViewCloseObserver("Game", "OnClose");
        GroupListActivity a = home();
        ((ViewGroup) ((ViewGroup) view(a, "lobi_action_bar")).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();
        // Unregistering keeps later tests from sending to this observer.
        NakamapBridge.NakamapUnregisterChatViewCloseObserver();
        // After destroy, the first message sent to the Unity player has the callback name
        // "OnClose" as its second element.
        assertEquals("OnClose", UnityPlayer.MESSAGES.get(0)[1]);
    }
}
