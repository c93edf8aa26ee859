/*
 * Tests ChatMessageAdapter for a signed-in user in a private group "g1". The tests cover message
 * ordering and de-duplication, replacing a row whose replies changed, row visibility, who may
 * reply, and the switch from relative to absolute times. The image-save tasks must end their
 * executors whether saving works or fails. Messages are built from JSON shaped like the server's
 * chats and read with ChatMessage.fromJson.
 */
package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageAdapterTest {
    private ChatMessageAdapter adapter;

    @Before
    public void setUp() throws Exception {
        TestSdk.setUp();
        TestSdk.signUp("Taro");
        adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication(), detail(false, "mine"),
                new ChatListItems.ChatRowFactory());
        // With the oldest first, position 0 is the earliest message, which ids and getItemAt(0)
        // rely on.
        adapter.sortOldestFirst();
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    /**
     * Only uid, isPublic and type are set; the type strings used are "mine", "invited" and
     * "not_joined".
     */
    private static GroupDetailValue detail(boolean isPublic, String type) {
        GroupDetailValue.Builder b = new GroupDetailValue.Builder();
        b.uid = "g1";
        b.isPublic = isPublic;
        b.type = type;
        return b.build();
    }

    private static JSONObject json(String id, String type, long secondsAgo) throws Exception {
        // created_date is in whole seconds, so 120 seconds ago is now / 1000 − 120; every chat is
        // from the same user, Hana.
        return new JSONObject().put("id", id).put("type", type).put("message", "text " + id)
                .put("created_date", System.currentTimeMillis() / 1000 - secondsAgo)
                .put("user", new JSONObject().put("uid", "hana-uid").put("name", "Hana"));
    }

    private static ChatMessage chat(String id, String type, long secondsAgo) throws Exception {
        return ChatMessage.fromJson(json(id, type, secondsAgo));
    }

    /**
     * Lists each row's message id in display order.
     */
    private List<String> ids() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItemAt(i).message.id);
        }
        return ids;
    }

    @Test
    public void messagesGoInIdOrderNewestLastOnceEach() throws Exception {
        // The duplicate "10" appears once and the "user.deleted" message 12 is left out. Ids sort
        // numerically, so "9" comes before "10". Removing the unknown id "99" changes nothing.
        adapter.addMessages(Arrays.asList(chat("10", "normal", 0), chat("9", "normal", 0), chat("11", "normal", 0),
                chat("10", "normal", 0), chat("12", "user.deleted", 0)));
        assertEquals(Arrays.asList("9", "10", "11"), ids());
        adapter.removeMessage("10");
        adapter.removeMessage("99");
        assertEquals(Arrays.asList("9", "11"), ids());
    }

    /** Chat 1 with the replies of the ids. */
    private static ChatMessage withReplies(String... ids) throws Exception {
        JSONArray chats = new JSONArray();
        for (String id : ids) {
            // Each reply points back to chat 1 through reply_to, and the count equals the number
            // of ids given.
            chats.put(json(id, "normal", 0).put("reply_to", "1"));
        }
        return ChatMessage.fromJson(json("1", "normal", 0)
                .put("replies", new JSONObject().put("count", ids.length).put("chats", chats)));
    }

    @Test
    public void aListedMessageTakesACopyWhoseRepliesChanged() throws Exception {
        // Re-adding chat 1 with different replies replaces the listed copy. The second reply
        // becomes 4, and then the list shrinks to a single reply.
        adapter.addMessage(withReplies("2", "3"));
        adapter.addMessage(withReplies("2", "4"));
        assertEquals("4", adapter.getItemAt(0).replies.get(1).id);
        adapter.addMessage(withReplies("2"));
        assertEquals(1, adapter.getItemAt(0).replies.size());
    }

    @Test
    public void aMessageWithAssetsButNoImageUrlIsShown() throws Exception {
        // The asset gives an image but the message has no image URL field; the left-side row must
        // still be visible.
        adapter.addMessage(ChatMessage.fromJson(json("1", "normal", 0).put("assets",
                new JSONArray().put(new JSONObject().put("type", "image").put("url", "http://127.0.0.1:1/a.jpg")))));
        View row = adapter.getView(0, null, null).findViewById(ResourceLookup.getResourceId("id", "lobi_chat_list_left_item"));
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    @Test
    public void replyingToAPublicGroupNeedsMembership() {
        // Private groups allow replies whatever the membership type. Public groups allow them only
        // for members ("mine") or invitees, not "not_joined".
        assertTrue(ChatMessageAdapter.isReplyAllowed(detail(false, "not_joined")));
        assertTrue(ChatMessageAdapter.isReplyAllowed(detail(true, "mine")));
        assertTrue(ChatMessageAdapter.isReplyAllowed(detail(true, "invited")));
        assertFalse(ChatMessageAdapter.isReplyAllowed(detail(true, "not_joined")));
    }

    private TextView time(int position) {
        return (TextView) adapter.getView(position, null, null).findViewById(ResourceLookup.getResourceId("id",
                "lobi_chat_list_left_item")).findViewById(ResourceLookup.getResourceId("id", "lobi_chat_list_item_time"));
    }

    @Test
    public void timesAreRelativeUntilOneIsTappedThenAbsoluteInEveryRow() throws Exception {
        // 3 × 3600 s shows as "3 hours ago" and 120 s as "2 minutes ago". Tapping one time
        // switches every row to the absolute yyyy/MM/dd HH:mm form. time(1) builds a fresh view,
        // so the switch is held by the adapter, not by the tapped view.
        ChatMessage old = chat("1", "normal", 3 * 3600);
        adapter.addMessage(old);
        adapter.addMessage(chat("2", "normal", 120));
        TextView first = time(0);
        assertEquals("3 hours ago", first.getText().toString());
        assertEquals("2 minutes ago", time(1).getText().toString());
        first.performClick();
        assertEquals(DateFormatter.formatAbsolute(old.createdDate), first.getText().toString());
        assertTrue(time(1).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
    }

    /** Saves the view's picture from the chat list and from a reply; whether both threads ended. */
    private static boolean save(ImageView view, ChatMessageAdapter chatAdapter, ReplyImageSaveListener reply) {
        // Both tasks run on this thread through run(), so by the return each must already have
        // shut down the executor it was given.
        ExecutorService chat = Executors.newSingleThreadExecutor();
        ExecutorService replies = Executors.newSingleThreadExecutor();
        new ImageSaveTask(new ImageSaveClickListener(chatAdapter), view, chat).run();
        new ReplyImageSaveTask(reply, view, replies).run();
        return chat.isShutdown() && replies.isShutdown();
    }

    @Test
    public void aPictureSaveThatFailsIsNotAnnouncedLeavesNoFileAndEndsItsThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMessageAdapter chatAdapter = new ChatMessageAdapter(activity, detail(false, "mine"),
                new ChatListItems.ChatRowFactory());
        ReplyImageSaveListener reply = new ReplyImageSaveListener(new ChatReplyLayout(activity,
                ChatReplyLayout.TYPE_SELF, "g1", chat("1", "normal", 0)));
        ImageView view = new ImageView(activity);
        // A recycled bitmap makes the first save fail; the picture directory must stay empty.
        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), recycled));
        File pictures = StorageUtil.getPictureDirectory(activity);
        assertTrue(save(view, chatAdapter, reply));
        assertEquals(0, pictures.list().length);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // Replacing both picture directories with plain files makes the second save fail too, and
        // no toast is shown for it.
        for (File dir : new File[] {pictures, new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES)}) {
            dir.delete();
            assertTrue(dir.createNewFile());
        }
        assertTrue(save(view, chatAdapter, reply));
        assertNull(ShadowToast.getLatestToast());
        // A drawable that is not a BitmapDrawable makes the task throw a ClassCastException, yet
        // its executor is still shut down.
        view.setImageDrawable(new ColorDrawable(0));
        ExecutorService chat = Executors.newSingleThreadExecutor();
        try {
            new ImageSaveTask(new ImageSaveClickListener(chatAdapter), view, chat).run();
            fail();
        } catch (ClassCastException expected) {
            assertTrue(chat.isShutdown());
        }
    }
}
