/*
 * Opens the group list through the Unity bridge's chat view call and checks its tabs, its order
 * and the unread count sent to Unity. setUp signs up the user and marks the terms and the first
 * tutorial step as seen, so no dialog interrupts. It also installs a bridge Application whose
 * methods do nothing and registers an unread observer whose messages collect in
 * UnityPlayer.MESSAGES. tearDown unregisters that observer before settling. Groups are added
 * straight to the server state with chosen update times, and chatView follows the launcher on to
 * GroupListActivity.
 */
package com.melvodor.nakamap.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.nakamap.sdk.BaseGroupListFragment;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.nakamap.sdk.unity.NakamapBridge;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.melvodor.stub.User;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NakamapActivityTest {
    private ApiServer server;
    private User me;
    /**
     * The shared list of messages sent to Unity, which TestSdk.setUp clears. The third element of
     * each entry is the message body.
     */
    private final List<String[]> sent = UnityPlayer.MESSAGES;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        me = server.state().user(TestSdk.signUp("Hana").uid);
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.TRUE);
        PreferenceStore.setValue("TUTORIAL_FIRST_STEP_SHOWN", Boolean.TRUE);
        // Registration methods that do nothing, so the bridge calls have an Application to call
        // into.
        NakamapBridge.setApplication(new NakamapBridge.Application() {
            public void registerJumpObserver() {}
            public void registerUnreadObserver(boolean useNotification) {}
            public void unregisterJumpObserver() {}
            public void unregisterUnreadObserver() {}
        });
        // The game object and method that unread counts are sent to.
        NakamapBridge.NakamapRegisterUnreadObserver("Game", "OnUnread", 0);
    }

    @After
    public void tearDown() throws Exception {
        NakamapBridge.NakamapUnregisterUnreadObserver();
        TestSdk.settle();
    }

    /**
     * Adds a group owned by the current user. updatedAt is set after creation to fix the list
     * order.
     */
    private Group group(String name, String type, long updatedAt) {
        Group g = server.state().addGroup(name, "", type, null, me, null, server.baseUrl());
        g.updatedAt = updatedAt;
        return g;
    }

    /**
     * Waits until an activity start is queued, then takes it off the queue.
     */
    private static Intent started() throws Exception {
        TestSdk.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Skips header rows, so index 0 of the result is the first group item in that tab's list.
     */
    private static List<BaseGroupListFragment.GroupItem> rows(GroupListActivity a, int page) {
        ListView l = a.pagerAdapter.getPage(page).listView;
        List<BaseGroupListFragment.GroupItem> out = new ArrayList<>();
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount(); i++) {
            out.add((BaseGroupListFragment.GroupItem) l.getAdapter().getItem(i));
        }
        return out;
    }

    /**
     * Opens the chat view: the launcher is built from the first started intent, finishes itself
     * and starts the group list, which is built and returned.
     */
    private GroupListActivity chatView() throws Exception {
        NakamapBridge.NakamapChatView();
        NakamapActivity launcher = Robolectric.buildActivity(NakamapActivity.class, started()).setup().get();
        Intent home = started();
        assertTrue(launcher.isFinishing());
        assertEquals(GroupListActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(GroupListActivity.class, home).setup().get();
    }

    @Test
    public void chatViewOpensPrivateGroupsNewestFirstAndUnityGetsTheUnreadCount() throws Exception {
        me.registered = true;
        Group old = group("Old", "private", 100);
        group("New", "private", 200);
        group("Pub", "public", 150);
        GroupListActivity a = chatView();
        // The list opens on tab 0, which holds the private groups; tab 1 holds the public ones.
        assertEquals(0, a.viewPager.getCurrentItem());
        // The first unread message sent to Unity carries "0".
        assertEquals("0", sent.get(0)[2]);
        // Two private groups are expected on page 0 and one public group on page 1.
        TestSdk.await(() -> rows(a, 0).size() == 2 && rows(a, 1).size() == 1);
        // The list runs newest first: New (updatedAt 200) sits above Old (updatedAt 100).
        assertEquals("New", rows(a, 0).get(0).title.toString());
        assertEquals("Old", rows(a, 0).get(1).title.toString());
        // Stores a last-chat time for Old under the key userUid:groupUid, after which the second
        // chat view is expected to send "2" to Unity.
        PreferenceStore.setValue("LAST_CHAT_AT", me.uid + ":" + old.uid, System.currentTimeMillis());
        chatView();
        assertEquals("2", sent.get(1)[2]);
    }

    @Test
    public void failedRefreshShowsErrorThenHomeShowsStoredGroups() throws Exception {
        group("Kept", "public", 100);
        GroupListActivity first = chatView();
        TestSdk.await(() -> rows(first, 1).size() == 1);
        // Swaps the current user's token for one the server refuses, so the refresh started by the
        // next chat view fails.
        UserInfo.Builder b = new UserInfo.Builder(SessionManager.getCurrentUser());
        b.token = "bad";
        SessionManager.setCurrentUser(b.build());
        NakamapBridge.NakamapChatView();
        NakamapActivity launcher = Robolectric.buildActivity(NakamapActivity.class, started()).setup().get();
        // The failed refresh shows a CustomDialog from the launcher, and tapping OK lets the group
        // list start.
        TestSdk.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        TestSdk.tap(error, "OK");
        GroupListActivity a = Robolectric.buildActivity(GroupListActivity.class, started()).setup().get();
        // Kept still shows on the public tab, taken from the stored groups rather than from the
        // refused refresh.
        TestSdk.await(() -> rows(a, 1).size() == 1);
        assertTrue(launcher.isFinishing());
        assertEquals("Kept", rows(a, 1).get(0).title.toString());
        // The stored groups show first; the refresh's error toast comes after them.
        TestSdk.await(() -> ShadowToast.shownToastCount() > 0);
    }
}
