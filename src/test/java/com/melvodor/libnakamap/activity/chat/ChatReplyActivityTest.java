/*
 * Robolectric tests for the reply thread of a chat message, opened by its reply button. They check
 * the root-then-replies order and reloading by pull, then sending text and picture replies. They
 * also cover live arrivals and removals, joining a public group on reply, opening a profile from
 * an avatar, when sending is allowed, and closing when the root is gone. setUp creates group
 * "Fans" owned by the signed-up Taro with member Hana, a root "hello" by Hana and one reply
 * "first" by Taro. openChat fetches the group through ApiClient and opens it through
 * ActivityNavigation as the SDK does. next() records every built controller in the static list so
 * tearDown destroys them before settling.
 */
package com.melvodor.libnakamap.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.GroupDetailLoader;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Chat;
import com.melvodor.stub.Group;
import com.melvodor.stub.Request;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatReplyActivityTest {
    /**
     * Static and shared across tests; closeAll destroys and clears it in tearDown, so no activity
     * carries over.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();
    private ApiServer server;
    private State state;
    private User me;
    private User other;
    private Group group;
    private Chat root;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        // Request logs are emptied before sign-up, so counts checked by the tests cover only this
        // test's traffic.
        server.clearRequests();
        state = server.state();
        me = state.user(TestSdk.signUp("Taro").uid);
        other = state.addUser("Hana", null, null);
        group = state.addGroup("Fans", "", "private", null, me, null, server.baseUrl());
        state.join(group, other);
        root = state.addChat(group, other, "normal", null, "hello", null, null, null);
        // The last argument makes this chat a reply to root, so the thread starts as one root and
        // one reply.
        state.addChat(group, me, "normal", null, "first", null, null, root.id);
    }

    @After
    public void tearDown() throws Exception {
        // Open activities are destroyed before the SDK's pending work is settled.
        closeAll();
        TestSdk.settle();
    }

    public static void closeAll() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
        opened.clear();
    }

    public static int id(String name) {
        return ResourceLookup.getResourceId("id", name);
    }

    /** The activity the SDK started last, set up. */
    public static <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent[] intent = {null};
        TestSdk.await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        // Every controller built here is recorded so closeAll can destroy it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent[0]).setup();
        opened.add(c);
        return c.get();
    }

    /** The group's chat opened as the SDK opens a fetched group, its rows laid out. */
    public static ListView openChat(Group g) throws Exception {
        // The callback stores the response in this one-element array, and the wait below ends once
        // it is set.
        Object[] got = {null};
        Map<String, String> params = new HashMap<>();
        params.put("token", SessionManager.getCurrentUser().token);
        params.put("uid", g.uid);
        ApiClient.getPublicGroup(params, new ApiClient.ApiCallback<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResponse(Object response) {
                got[0] = response;
            }
        });
        TestSdk.await(() -> got[0] != null);
        Bundle bundle = new Bundle();
        bundle.putString("path", "/chat");
        bundle.putString("gid", g.uid);
        // The fetched group is converted into the GroupDetailValue the chat screen reads from the
        // bundle, next to path "/chat" and the group uid.
        bundle.putParcelable("GroupDetailValue", GroupDetailLoader.toGroupDetailValue(((ApiResponses.GroupResponse) got[0]).group));
        ActivityNavigation.open(bundle);
        ChatActivity chat = next(ChatActivity.class);
        ListView list = (ListView) chat.findViewById(id("lobi_chat_list"));
        // More than one row means the chat's messages have loaded; the list is then laid out so
        // its row views exist for find.
        TestSdk.await(() -> list.getCount() > 1);
        layout(list);
        return list;
    }

    /**
     * Measures and lays out the view at exactly 1080x1920, since a list that has not been laid out
     * has no child rows to search or tap.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The first shown view with the id. */
    public static View find(View root, int id) {
        // Breadth-first and only over shown views, so among rows at equal depth the earliest row
        // wins, e.g. the first message's reply button.
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.isShown() && v.getId() == id) {
                return v;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                queue.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    /** Taps the button of the dialog shown last. */
    public static void tap(String label) {
        TestSdk.tap(ShadowDialog.getLatestDialog(), label);
    }

    /** Taps the reply button of the chat's first message. */
    public static void tapReply(Group g) throws Exception {
        // Opens the chat anew on each call before tapping.
        find(openChat(g), id("lobi_chat_list_item_reply_button")).performClick();
    }

    public static ChatReplyActivity replies() throws Exception {
        ChatReplyActivity reply = next(ChatReplyActivity.class);
        // The screen is returned only once its adapter holds at least one row.
        TestSdk.await(() -> ChatReplyActivity.getAdapter(reply).getCount() > 0);
        return reply;
    }

    private static String text(ChatReplyActivity reply, int position) {
        return ChatReplyActivity.getAdapter(reply).getItemAt(position).message.text;
    }

    private static void type(ChatReplyActivity reply, String text) {
        ((TextView) reply.findViewById(id("lobi_chat_edit"))).setText(text);
        // Idles the main looper so work posted by the text change runs before the send button's
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the picture menu. */
    private static void menu(ChatReplyActivity reply, String item) {
        // Opens the picture menu, finds the row showing the item's text in the latest dialog, and
        // clicks it through its ListView at its position.
        reply.findViewById(id("lobi_chat_reply_attach")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = TestSdk.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        ListView menu = (ListView) row.getParent();
        menu.performItemClick(row, menu.getPositionForView(row), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a picture through the menu; the camera or gallery hands a PNG file back. */
    private static void pick(ChatReplyActivity reply, String item) throws Exception {
        menu(reply, item);
        // The camera intent names an output Uri and the gallery intent does not, which decides how
        // the 40x30 PNG is handed back.
        Intent started = shadowOf(reply).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        if (output != null) {
            // A supplier opens a new stream on every read, so the picture can be read more than
            // once.
            shadowOf(reply.getContentResolver()).registerInputStreamSupplier(output, () -> {
                try {
                    return new FileInputStream(file);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        } else {
            // Gallery results carry the picked file as the result's data Uri.
            data.setData(Uri.fromFile(file));
        }
        shadowOf(reply).receiveResult(started, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRootComesFirstThenItsRepliesAndAPullReloads() throws Exception {
        tapReply(group);
        ChatReplyActivity reply = replies();
        assertEquals("hello", text(reply, 0));
        assertEquals("first", text(reply, 1));
        // One reply gives the singular title "1 reply".
        assertEquals("1 reply", ((TextView) reply.findViewById(id("lobi_chat_reply_title"))).getText().toString());
        assertEquals(root.id, server.requests("GET", "/1/group/:uid/chat/replies").get(0).param("id"));

        ListView list = ChatReplyActivity.getListView(reply);
        layout(list);
        long t = SystemClock.uptimeMillis();
        // A touch down at y=10 and up at y=600, 50 ms later, is a 590-pixel pull that must trigger
        // a second replies request.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 600, 0));
        TestSdk.await(() -> server.requests("GET", "/1/group/:uid/chat/replies").size() == 2
                && reply.findViewById(id("lobi_chat_reply_loading")).getVisibility() == View.GONE);
        assertEquals(2, ChatReplyActivity.getAdapter(reply).getCount());
    }

    @Test
    public void repliesGoWithTextAndWithAPictureFromTheMenu() throws Exception {
        tapReply(group);
        ChatReplyActivity reply = replies();
        View send = reply.findViewById(id("lobi_chat_reply_send"));
        type(reply, "second");
        send.performClick();
        TextView edit = (TextView) reply.findViewById(id("lobi_chat_edit"));
        // A sent text reply lands as the third row and empties the input.
        TestSdk.await(() -> ChatReplyActivity.getAdapter(reply).getCount() == 3 && edit.length() == 0);
        assertEquals("second", text(reply, 2));

        View preview = reply.findViewById(id("lobi_chat_reply_edit_picture"));
        pick(reply, "Choose from the gallery");
        assertEquals(View.VISIBLE, preview.getVisibility());
        menu(reply, "Remove the picture");
        assertEquals(View.GONE, preview.getVisibility());
        // Removing the picture hides the preview and clears the picker; with no text, sending is
        // disabled.
        assertNull(ChatReplyActivity.getPicturePicker(reply).getPicture());
        assertFalse(send.isEnabled());

        pick(reply, "Take a photo");
        assertTrue(send.isEnabled());
        send.performClick();
        TestSdk.await(() -> ChatReplyActivity.getAdapter(reply).getCount() == 4 && preview.getVisibility() == View.GONE);
        assertFalse(send.isEnabled());
        // Index 1 is the picture reply, since the text reply was the first POST.
        Request posted = server.requests("POST", "/1/group/:uid/chat").get(1);
        assertEquals(root.id, posted.param("reply_to"));
        assertTrue(posted.file("image").data.length > 0);
    }

    @Test
    public void othersRepliesComeLiveAndDeletedOnesGo() throws Exception {
        tapReply(group);
        ChatReplyActivity reply = replies();
        // New chats are added only after the group stream has been requested twice.
        TestSdk.await(() -> state.streamCount(group) == 2);
        Chat live = state.addChat(group, other, "normal", null, "live", null, null, root.id);
        // A chat with no reply target stays out of the thread, so the count goes to 3, not 4.
        state.addChat(group, other, "normal", null, "elsewhere", null, null, null);
        TestSdk.await(() -> ChatReplyActivity.getAdapter(reply).getCount() == 3);
        assertEquals("live", text(reply, 2));
        assertEquals("2 replies", ((TextView) reply.findViewById(id("lobi_chat_reply_title"))).getText().toString());
        state.removeChat(live.id);
        TestSdk.await(() -> ChatReplyActivity.getAdapter(reply).getCount() == 2);
        assertEquals("first", text(reply, 1));
    }

    @Test
    public void inAPublicGroupNotJoinedReplyingJoinsOnce() throws Exception {
        Group open = state.addGroup("Open", "", "public", null, other, null, server.baseUrl());
        Chat top = state.addChat(open, other, "normal", null, "welcome", null, null, null);
        tapReply(open);
        // Replying in a public group that me has not joined first shows a dialog, and OK leads on
        // to the thread.
        tap("OK");
        ChatReplyActivity reply = replies();
        type(reply, "hi");
        reply.findViewById(id("lobi_chat_reply_send")).performClick();
        TestSdk.await(() -> ChatReplyActivity.getAdapter(reply).getCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Joining happens once, and the reply is stored on the stub's root chat.
        assertEquals(1, server.requests("POST", "/2/group/:uid/join").size());
        synchronized (state) {
            assertEquals("hi", top.replies.get(0).message);
        }
    }

    @Test
    public void anAvatarOpensItsUsersProfileAndBackCloses() throws Exception {
        tapReply(group);
        ChatReplyActivity reply = replies();
        ListView list = ChatReplyActivity.getListView(reply);
        layout(list);
        // The first row is the root by Hana, so its avatar opens Hana's profile with the group uid
        // as "gid".
        find(list.getChildAt(0), id("lobi_chat_list_item_icon")).performClick();
        ProfileActivity profile = next(ProfileActivity.class);
        assertEquals(other.uid, ((UserInfo) profile.getIntent().getSerializableExtra("target")).uid);
        assertEquals(group.uid, profile.getIntent().getStringExtra("gid"));
        TestSdk.await(() -> profile.findViewById(id("lobi_profile_name")) != null
                && other.name.equals(((TextView) profile.findViewById(id("lobi_profile_name"))).getText().toString()));
        reply.findViewById(id("lobi_chat_reply_back")).performClick();
        assertTrue(reply.isFinishing());
    }

    @Test
    public void theSendButtonIsEnabledOnlyWithSomethingToSend() throws Exception {
        tapReply(group);
        ChatReplyActivity reply = replies();
        View send = reply.findViewById(id("lobi_chat_reply_send"));
        assertFalse(send.isEnabled());
        // Text of spaces only keeps the send button disabled.
        type(reply, "  ");
        assertFalse(send.isEnabled());
        type(reply, "lost");
        assertTrue(send.isEnabled());
        // With the group removed the send fails; the button is disabled while sending, comes back
        // enabled, and the text is kept.
        state.removeGroup(group.uid);
        send.performClick();
        assertFalse(send.isEnabled());
        TestSdk.await(send::isEnabled);
        assertEquals("lost", ((TextView) reply.findViewById(id("lobi_chat_edit"))).getText().toString());
    }

    @Test
    public void aChatGoneBeforeItsRepliesLoadClosesTheScreen() throws Exception {
        ListView chat = openChat(group);
        // The root is removed after the chat loaded it, so the reply screen opens and then
        // finishes itself.
        state.removeChat(root.id);
        find(chat, id("lobi_chat_list_item_reply_button")).performClick();
        ChatReplyActivity reply = next(ChatReplyActivity.class);
        TestSdk.await(reply::isFinishing);
    }
}
