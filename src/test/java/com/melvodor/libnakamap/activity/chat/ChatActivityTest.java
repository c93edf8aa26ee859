/*
 * Robolectric tests that drive the chat screen against a stub ApiServer and check both the views
 * and the stub's in-memory State. setUp signs up Taro as the current user, adds Hana, and creates
 * a private group "Fans" that both have joined. Every read or write of State goes through
 * synchronized(state), shared by the helpers and the inline blocks. Screens are reached the way
 * the game reaches them: a Nakamap call starts NakamapActivity, and next() collects each started
 * intent in turn so the test can build the following activity. Views are found by resource id, and
 * conditions that change asynchronously are polled with await.
 */
package com.melvodor.libnakamap.activity.chat;

import static com.melvodor.nakamap.sdk.TestSdk.await;
import static com.melvodor.nakamap.sdk.TestSdk.find;
import static com.melvodor.nakamap.sdk.TestSdk.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.nakamap.sdk.ChatMessageAdapter;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.nakamap.sdk.activity.NakamapActivity;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Chat;
import com.melvodor.stub.ChatEndpoints;
import com.melvodor.stub.Group;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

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
public class ChatActivityTest {
    private ApiServer server;
    private State state;
    private User me, hana;
    private Group group;

    @Before
    public void setUp() throws Exception {
        // The returned stub server holds the in-memory State that the tests seed and inspect.
        server = TestSdk.setUp();
        state = server.state();
        // Looks up the stub-side User for the uid that signUp returned, so tests can add chats as
        // the signed-in user.
        me = state.user(TestSdk.signUp("Taro").uid);
        hana = state.addUser("Hana", null, null);
        // Stores terms acceptance in preferences before any screen opens.
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.TRUE);
        // The default group is private and owned by Hana, so both Hana and the signed-in user are
        // members.
        group = group("private", hana);
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        // Waits for pending work to finish so requests and callbacks from one test do not spill
        // into the next.
        TestSdk.settle();
    }

    /**
     * Hana always joins, but the signed-in user joins only private groups, so a "public" group
     * leaves them as a non-member for the join-flow tests.
     */
    private Group group(String type, User owner) {
        synchronized (state) {
            Group g = state.addGroup("Fans", "", type, null, owner, null, server.baseUrl());
            state.join(g, hana);
            if (type.equals("private")) {
                state.join(g, me);
            }
            return g;
        }
    }

    private Chat chat(Group g, User u, String text) {
        synchronized (state) {
            return state.addChat(g, u, "normal", null, text, null, null, null);
        }
    }

    /**
     * Runs a check on State under the same lock the writers use.
     */
    private boolean locked(Callable<Boolean> c) throws Exception {
        synchronized (state) {
            return c.call();
        }
    }

    /**
     * Polls until the application reports a newly started activity. The one-element array lets the
     * lambda store the intent, and each call consumes one intent.
     */
    static Intent next() throws Exception {
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static int id(String name) {
        return ResourceLookup.getResourceId("id", name);
    }

    /**
     * Returns null until ChatActivity has set its adapter reference, so await conditions can call
     * this safely while the screen is still loading.
     */
    static ChatMessageAdapter adapter(ChatActivity a) {
        return ChatActivity.getAdapterRef(a) == null ? null : ChatActivity.getAdapterRef(a).get();
    }

    /** Opens the chat as the game does, with the live stream up once count messages show. */
    private ActivityController<ChatActivity> open(Group g, int count) throws Exception {
        // The first intent collected is for NakamapActivity. Because it carries a gid, running its
        // onCreate launches the chat, whose intent the second next() collects.
        Nakamap.openChatWithGroupID(g.uid);
        Robolectric.buildActivity(NakamapActivity.class, next()).setup();
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, next()).setup();
        // Also waits for the stub to see a live stream on the group, so chats added or removed
        // after open reach the screen through the stream.
        await(() -> adapter(c.get()).getCount() == count && state.streamCount(g) > 0);
        return c;
    }

    /** The laid-out row (own: the right one) of the message at position i. */
    static View row(ChatActivity a, int i, boolean own) {
        // Robolectric does not lay out views by itself; measuring and laying out at 1080x4000
        // creates the list's child rows.
        ListView list = (ListView) a.findViewById(id("lobi_chat_list"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Child indexes include the header views, so the message at position i sits at child i
        // plus the header count.
        return list.getChildAt(i + list.getHeaderViewsCount()).findViewById(
                id(own ? "lobi_chat_list_right_item" : "lobi_chat_list_left_item"));
    }

    static View part(View row, String name) {
        return row.findViewById(id("lobi_chat_list_item_" + name));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void aGroupTappedOnTheHomeScreenOpensItsChat() throws Exception {
        chat(group, hana, "hello");
        // Without a gid, NakamapActivity first refreshes the user with GET /1/me and then opens
        // the home screen, a GroupListActivity.
        Nakamap.showChatView();
        Robolectric.buildActivity(NakamapActivity.class, next()).setup();
        GroupListActivity home = Robolectric.buildActivity(GroupListActivity.class, next()).setup().get();
        ListView[] list = {null};
        // Waits until the list holds at least one row past its headers; the one-element array
        // keeps the list for the click below.
        await(() -> (list[0] = (ListView) home.findViewById(id("lobi_group_list"))).getCount() > list[0].getHeaderViewsCount());
        // Clicks the first real row, which is the "Fans" group created in setUp.
        list[0].performItemClick(null, list[0].getHeaderViewsCount(), 0);
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, next()).setup().get();
        await(() -> adapter(a) != null && adapter(a).getCount() == 1);
        assertEquals("Fans", text(a.findViewById(id("lobi_chat_title"))));
        assertEquals("hello", text(part(row(a, 0, false), "message")));
    }

    private void post(ChatActivity a, String message, Uri picture) throws Exception {
        a.findViewById(id("lobi_chat_post")).performClick();
        // Tapping post opens ChatEditActivity, whose intent next() collects.
        ChatEditActivity e = Robolectric.buildActivity(ChatEditActivity.class, next()).setup().get();
        ((TextView) e.findViewById(id("lobi_chat_edit_message"))).setText(message);
        if (picture != null) {
            e.findViewById(id("lobi_chat_edit_attach")).performClick();
            // Attaching starts an activity for a result, and the test answers it with the
            // picture's URI as the picked image.
            shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(picture));
        }
        e.findViewById(id("lobi_chat_edit_send")).performClick();
        // The editor finishing marks the send as done.
        await(e::isFinishing);
    }

    /**
     * Writes an 8x8 PNG to a temp file so the upload carries a real image.
     */
    static Uri picture() throws Exception {
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void postedTextAndPictureComeBackIntoTheChat() throws Exception {
        ChatActivity a = open(group, 0).get();
        post(a, "text post", null);
        post(a, "", picture());
        // Both posts come back as the user's own right-hand rows: position 0 is the text and
        // position 1 is the picture.
        await(() -> adapter(a).getCount() == 2);
        assertEquals("text post", text(part(row(a, 0, true), "message")));
        ImageView pic = (ImageView) part(row(a, 1, true), "picture");
        await(() -> pic.getDrawable() != null);
        // The stored image URL points at the stub server, which shows the picture was uploaded
        // there.
        assertTrue(locked(() -> state.chats(group).get(1).image.startsWith(server.baseUrl())));
        // Other row views may still be fetching the picture; those fetches count before the tap.
        TestSdk.settle();
        // Baseline count of image fetches taken before the tap.
        int fetched = server.requests("GET", "/1/chat/image/:id").size();
        // Tapping the balloon lays the row out again; the picture must still show, and the count
        // check below shows no new GET was made for it.
        part(row(a, 1, true), "message_balloon").performClick();
        assertTrue(((ImageView) part(row(a, 1, true), "picture")).getDrawable() != null);
        TestSdk.settle();
        assertEquals(fetched, server.requests("GET", "/1/chat/image/:id").size());
    }

    @Test
    public void anotherUsersPostAndDeletionShowLive() throws Exception {
        chat(group, hana, "first");
        ChatActivity a = open(group, 1).get();
        Chat live = chat(group, hana, "live");
        await(() -> adapter(a).getCount() == 2);
        assertEquals("live", text(part(row(a, 1, false), "message")));
        // Tapping another user's icon opens ProfileActivity, passing that user as the serialized
        // "target" and the group's gid.
        part(row(a, 1, false), "icon").performClick();
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(hana.uid, ((UserInfo) profile.getSerializableExtra("target")).uid);
        assertEquals(group.uid, profile.getStringExtra("gid"));
        synchronized (state) {
            // Removing the chat on the server side should remove its row through the live stream.
            state.removeChat(live.id);
        }
        await(() -> adapter(a).getCount() == 1);
    }

    @Test
    public void ownMessageIsDeletedAfterAsking() throws Exception {
        Chat mine = chat(group, me, "mine");
        ChatActivity a = open(group, 1).get();
        // The delete button stays hidden until the balloon is tapped.
        View delete = part(row(a, 0, true), "delete_button");
        assertFalse(delete.isShown());
        part(row(a, 0, true), "message_balloon").performClick();
        delete = part(row(a, 0, true), "delete_button");
        assertTrue(delete.isShown());
        delete.performClick();
        // Deleting asks first; tapping "Delete" in the dialog confirms it.
        tap(ShadowDialog.getLatestDialog(), "Delete");
        await(() -> adapter(a).getCount() == 0);
        assertTrue(locked(() -> state.chat(mine.id) == null));
    }

    @Test
    public void anotherUsersMessageIsReported() throws Exception {
        chat(group, hana, "rude");
        // The report count is read first so the check below is relative to whatever is already
        // stored.
        int before = ChatEndpoints.reports(server).size();
        ChatActivity a = open(group, 1).get();
        part(row(a, 0, false), "message_balloon").performClick();
        // On another user's message the same delete_button slot opens a report dialog instead of
        // deleting.
        part(row(a, 0, false), "delete_button").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) find(d.getWindow().getDecorView(), "")).setText("spam");
        tap(d, "OK");
        await(() -> ChatEndpoints.reports(server).size() == before + 1);
        assertEquals(hana.uid, ChatEndpoints.reports(server).get(before).get("user"));
        assertEquals("spam", ChatEndpoints.reports(server).get(before).get("reason"));
    }

    @Test
    public void longPressCopiesAndTheTimeSwitches() throws Exception {
        chat(group, hana, "copy me");
        ChatActivity a = open(group, 1).get();
        // A long press copies the message text to the clipboard.
        part(row(a, 0, false), "message_balloon").performLongClick();
        assertEquals("copy me", ((ClipboardManager) a.getSystemService("clipboard")).getText().toString());
        TextView time = (TextView) part(row(a, 0, false), "time");
        // The time first shows as relative; one tap switches it to yyyy/MM/dd HH:mm, and a second
        // tap switches it back.
        assertEquals("0 minutes ago", text(time));
        time.performClick();
        assertTrue(text(part(row(a, 0, false), "time")).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        part(row(a, 0, false), "time").performClick();
        assertEquals("0 minutes ago", text(part(row(a, 0, false), "time")));
    }

    @Test
    public void aPictureOpensInTheLightBoxAndIsSaved() throws Exception {
        ChatActivity a = open(group, 0).get();
        post(a, "", picture());
        await(() -> adapter(a).getCount() == 1);
        ImageView pic = (ImageView) part(row(a, 0, true), "picture");
        await(() -> pic.getDrawable() != null);
        pic.performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        ViewGroup root = (ViewGroup) box.findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performLongClick();
        File dir = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        await(() -> "Saved to the gallery.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, dir.list().length);
    }

    @Test
    public void aPublicGroupIsReadAndReplyingAsksToJoinFirst() throws Exception {
        Group pub = group("public", hana);
        Chat c = chat(pub, hana, "welcome");
        ActivityController<ChatActivity> ctl = open(pub, 1);
        ChatActivity a = ctl.get();
        // A non-member of a public group can read it, but sees the join bar in place of the post
        // bar.
        assertTrue(a.findViewById(id("lobi_chat_join")).isShown());
        assertFalse(a.findViewById(id("lobi_chat_post_bar")).isShown());
        part(row(a, 0, false), "reply_button").performClick();
        // Confirming the join dialog joins the group and then opens ChatReplyActivity with the
        // message id as "chat_reply_to".
        tap(ShadowDialog.getLatestDialog(), "OK");
        Intent reply = next();
        assertEquals(ChatReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(c.id, reply.getStringExtra("chat_reply_to"));
        assertTrue(locked(() -> pub.members.contains(me)));
        // None of the dialogs stays open after the join and reply.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        // The bars switch to the member layout only after a pause and resume.
        ctl.pause().resume();
        assertFalse(a.findViewById(id("lobi_chat_join")).isShown());
        assertTrue(a.findViewById(id("lobi_chat_post_bar")).isShown());
    }

    @Test
    public void theJoinBarJoinsAPublicGroup() throws Exception {
        Group pub = group("public", hana);
        ChatActivity a = open(pub, 0).get();
        // The join bar joins directly, with no dialog, and the bars switch without a pause.
        a.findViewById(id("lobi_chat_join")).performClick();
        await(() -> a.findViewById(id("lobi_chat_post_bar")).isShown());
        assertFalse(a.findViewById(id("lobi_chat_join")).isShown());
        assertTrue(locked(() -> pub.members.contains(me)));
    }

    @Test
    public void theOwnerHidesAndShowsAMessage() throws Exception {
        // The signed-in user owns this group, which is what adds the Hide and Show actions to the
        // balloon.
        Group own = group("private", me);
        Chat c = chat(own, hana, "off topic");
        ActivityController<ChatActivity> ctl = open(own, 1);
        ChatActivity a = ctl.get();
        part(row(a, 0, false), "message_balloon").performClick();
        find(row(a, 0, false), "Hide").performClick();
        // A hidden message drops out of the list at once. After a pause and resume it is listed
        // again, now with a Show action.
        await(() -> adapter(a).getCount() == 0);
        assertTrue(locked(() -> c.hidden));
        ctl.pause().resume();
        await(() -> adapter(a).getCount() == 1);
        part(row(a, 0, false), "message_balloon").performClick();
        find(row(a, 0, false), "Show").performClick();
        await(() -> locked(() -> !c.hidden));
    }

    @Test
    public void infoOpensTheGroupInfoAndCloseClosesTheChat() throws Exception {
        ChatActivity a = open(group, 0).get();
        a.findViewById(id("lobi_chat_info")).performClick();
        Intent info = next();
        assertEquals(ChatGroupInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(group.uid, info.getStringExtra("gid"));
        // The close button finishes the chat activity.
        a.findViewById(id("lobi_chat_close")).performClick();
        assertTrue(a.isFinishing());
    }
}
