/*
 * Tests the stamp picker under Robolectric against a stub API server. Each test starts from a
 * private group owned by the signed-in user, holding one root chat posted by a second member, and
 * opens the picker from a chat's stamp button or from the reply screen. The tests then pick
 * stamps, answer dialogs and check what the stub recorded: chats, replies, joins and request
 * counts. A cached stamp list is kept in PreferenceStore with a save time; savedAt reads that time
 * and stampLoads counts the picker's fetches. Reads of the stub's state are wrapped in its lock,
 * as last does.
 */
package com.melvodor.libnakamap.activity.stamp;

import static com.melvodor.libnakamap.activity.chat.ChatReplyActivityTest.id;
import static com.melvodor.libnakamap.activity.chat.ChatReplyActivityTest.layout;
import static com.melvodor.libnakamap.activity.chat.ChatReplyActivityTest.next;
import static com.melvodor.libnakamap.activity.chat.ChatReplyActivityTest.openChat;
import static com.melvodor.libnakamap.activity.chat.ChatReplyActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;
import com.melvodor.libnakamap.activity.chat.ChatReplyActivityTest;
import com.melvodor.libnakamap.value.StampValue;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Chat;
import com.melvodor.stub.Group;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StampActivityTest {
    /**
     * All of these are rebuilt by setUp for every test; state is the stub server's data, and me
     * and other are its records for the two users.
     */
    private ApiServer server;
    private State state;
    private User me;
    private User other;
    private Group group;
    private Chat root;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        // Clearing the log makes request counts such as stampLoads count only this test's calls.
        server.clearRequests();
        state = server.state();
        // signUp returns the new account, and its uid finds the matching user record in the stub.
        me = state.user(TestSdk.signUp("Taro").uid);
        other = state.addUser("Hana", null, null);
        group = state.addGroup("Fans", "", "private", null, me, null, server.baseUrl());
        // Adding the second user as a member lets root be a chat from someone other than the
        // signed-in user.
        state.join(group, other);
        root = state.addChat(group, other, "normal", null, "hello", null, null, null);
    }

    @After
    public void tearDown() throws Exception {
        // Open activities are closed before settle, so nothing from this test is still running
        // when the next one starts.
        ChatReplyActivityTest.closeAll();
        TestSdk.settle();
    }

    /** The chat's stamp button. */
    private static View stampButton(Group g) throws Exception {
        return ((Activity) openChat(g).getContext()).findViewById(id("lobi_chat_stamp"));
    }

    /** The picker the button opens, its stamps shown. */
    private static StampActivity open(View button) throws Exception {
        // Stamps load asynchronously, so the picker only counts as ready once its tab strip has
        // children; the layout pass then gives the pager real widths for page to compare.
        button.performClick();
        StampActivity picker = next(StampActivity.class);
        LinearLayout tabs = (LinearLayout) picker.findViewById(id("lobi_stamp_tabs"));
        TestSdk.await(() -> tabs.getChildCount() > 0);
        layout(picker.getWindow().getDecorView());
        return picker;
    }

    private static ViewPager pager(StampActivity picker) {
        return (ViewPager) picker.findViewById(id("lobi_stamp_pager"));
    }

    /** The grid of the page shown. */
    private static GridView page(StampActivity picker) {
        ViewPager pager = pager(picker);
        layout(picker.getWindow().getDecorView());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children, so the visible one is the child
            // whose left edge equals currentItem × width; with a 480-pixel pager, item 1 sits at
            // left 480. Returns null when no child matches.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (GridView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            }
        }
        return null;
    }

    private static void pick(StampActivity picker, int position) {
        // The position doubles as the item id, and no row view is passed.
        page(picker).performItemClick(null, position, position);
    }

    private static boolean says(String text) {
        // Searches only the most recently shown dialog for a view carrying the text.
        return TestSdk.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    private Chat last(Group g) {
        synchronized (state) {
            List<Chat> chats = state.chats(g);
            // The final entry of the stub's list is taken as the newest chat; this throws if the
            // group has no chats.
            return chats.get(chats.size() - 1);
        }
    }

    private static long savedAt() {
        // Reads the save time of the cached stamp list in milliseconds, or -1 when nothing has
        // been saved.
        return (Long) PreferenceStore.getValue("UPDATE_AT", "GET_STAMPS", -1L);
    }

    private int stampLoads() {
        return server.requests("GET", "/1/stamps").size();
    }

    @Test
    public void stampsComeInTabsAndPagesFromTheServerThenFromTheCache() throws Exception {
        View button = stampButton(group);
        StampActivity picker = open(button);
        LinearLayout tabs = (LinearLayout) picker.findViewById(id("lobi_stamp_tabs"));
        assertEquals(2, tabs.getChildCount());
        assertEquals(8, page(picker).getCount());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager(picker).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals(4, page(picker).getCount());
        picker.findViewById(id("lobi_stamp_close")).performClick();
        assertTrue(picker.isFinishing());

        // The cache may be written after the picker closes, so the test waits for a save time
        // before reopening.
        TestSdk.await(() -> savedAt() > 0);
        StampActivity again = open(button);
        assertEquals(1, stampLoads());
        assertEquals(1, pager(again).getCurrentItem());
    }

    @Test
    public void aPickedStampIsPostedToTheChatOnceConfirmed() throws Exception {
        StampActivity picker = open(stampButton(group));
        pick(picker, 0);
        assertTrue(says("Send this stamp?"));
        tap("OK");
        TestSdk.await(picker::isFinishing);
        Chat stamp = last(group);
        assertEquals("stamp", stamp.imageType);
        assertEquals("normal", stamp.type);
        assertTrue(stamp.image.endsWith("/1/stamp/image/s1"));
        assertNull(stamp.replyTo);
    }

    @Test
    public void aShoutStampFromTheReplyScreenAnswersTheChat() throws Exception {
        ChatReplyActivityTest.tapReply(group);
        ChatReplyActivity reply = ChatReplyActivityTest.replies();
        StampActivity picker = open(reply.findViewById(id("lobi_chat_reply_stamp")));
        picker.findViewById(id("lobi_stamp_shout")).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        pick(picker, 1);
        tap("OK");
        TestSdk.await(picker::isFinishing);
        synchronized (state) {
            Chat stamp = root.replies.get(0);
            assertEquals("shout", stamp.type);
            assertTrue(stamp.image.endsWith("/1/stamp/image/s2"));
        }
    }

    @Test
    public void inAPublicGroupNotJoinedPickingAsksToJoinFirst() throws Exception {
        Group open = state.addGroup("Open", "", "public", null, other, null, server.baseUrl());
        state.addChat(open, other, "normal", null, "welcome", null, null, null);
        StampActivity picker = open(stampButton(open));
        pick(picker, 0);
        assertTrue(says("Join this group?"));
        tap("Cancel");
        pick(picker, 0);
        tap("OK");
        TestSdk.await(() -> says("Send this stamp?"));
        synchronized (state) {
            assertTrue(open.members.contains(me));
        }
        tap("OK");
        TestSdk.await(picker::isFinishing);
        assertEquals("stamp", last(open).imageType);
        assertEquals(1, server.requests("POST", "/2/group/:uid/join").size());
    }

    @Test
    public void aLockedStampSaysSoAndARefusedPostKeepsThePickerOpen() throws Exception {
        StampActivity picker = open(stampButton(group));
        ((LinearLayout) picker.findViewById(id("lobi_stamp_tabs"))).getChildAt(1).performClick();
        pick(picker, 2);
        assertTrue(says("This stamp cannot be used yet."));
        tap("OK");

        state.removeGroup(group.uid);
        pick(picker, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap("OK");
        TestSdk.await(() -> !confirm.isShowing());
        assertFalse(picker.isFinishing());
        assertEquals(1, server.requests("POST", "/1/group/:uid/chat").size());
    }

    @Test
    public void theCacheServesForTenMinutesAndNotWhenEmpty() throws Exception {
        View button = stampButton(group);
        StampActivity.saveStamps(new ArrayList<StampValue>());
        long empty = savedAt();
        // The short sleep lets the next save time be strictly greater than the empty one, which
        // the following wait relies on.
        Thread.sleep(5);
        open(button);
        assertEquals(1, stampLoads());
        TestSdk.await(() -> savedAt() > empty);
        long expired = System.currentTimeMillis() - 601000;
        PreferenceStore.setValue("UPDATE_AT", "GET_STAMPS", expired);
        open(button);
        assertEquals(2, stampLoads());
        TestSdk.await(() -> savedAt() > expired);
        PreferenceStore.setValue("UPDATE_AT", "GET_STAMPS", System.currentTimeMillis() - 590000);
        open(button);
        assertEquals(2, stampLoads());
    }
}
