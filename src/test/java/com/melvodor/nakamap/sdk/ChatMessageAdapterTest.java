package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageAdapterTest {
    private ChatMessageAdapter adapter;

    @Before
    public void setUp() throws Exception {
        TestSdk.setUp();
        TestSdk.signUp("Taro");
        adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication(), detail(false, "mine"),
                new ChatListItems.ChatRowFactory());
        adapter.clearSelection();
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    private static GroupDetailValue detail(boolean isPublic, String type) {
        GroupDetailValue.Builder b = new GroupDetailValue.Builder();
        b.uid = "g1";
        b.isPublic = isPublic;
        b.type = type;
        return b.build();
    }

    private static ChatMessage chat(String id, String type, long secondsAgo) throws Exception {
        return ChatMessage.fromJson(new JSONObject().put("id", id).put("type", type).put("message", "text " + id)
                .put("created_date", System.currentTimeMillis() / 1000 - secondsAgo)
                .put("user", new JSONObject().put("uid", "hana-uid").put("name", "Hana")));
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItemAt(i).message.id);
        }
        return ids;
    }

    @Test
    public void messagesGoInIdOrderNewestLastOnceEach() throws Exception {
        adapter.addMessages(Arrays.asList(chat("10", "normal", 0), chat("9", "normal", 0), chat("11", "normal", 0),
                chat("10", "normal", 0), chat("12", "user.deleted", 0)));
        assertEquals(Arrays.asList("9", "10", "11"), ids());
        adapter.removeMessage("10");
        adapter.removeMessage("99");
        assertEquals(Arrays.asList("9", "11"), ids());
    }

    @Test
    public void replyingToAPublicGroupNeedsMembership() {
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
}
