/*
 * Tests ChatEvent's parsing of single JSON events and ChatStream's delivery of server events.
 * Events arrive in order on the main looper until the stream is closed, and opening with an empty
 * base URL gives null.
 */
package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatStreamTest {
    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }


    @Test
    public void eachLineIsOneEvent() throws Exception {
        ChatEvent chat = ChatEvent.fromJson(new JSONObject("{\"event\":\"chat\",\"chat\":{\"id\":\"7\",\"type\":\"normal\","
                + "\"message\":\"hi\",\"reply_to\":\"3\",\"created_date\":100,\"user\":{\"uid\":\"u1\",\"name\":\"Hana\"}}}"));
        assertEquals("chat", chat.type);
        assertEquals("7", chat.message.id);
        assertEquals("3", chat.message.replyTo);
        // created_date is given in seconds and read back in milliseconds: 100 becomes 100000.
        assertEquals(100000L, chat.message.createdDate);
        assertEquals("Hana", chat.message.user.name);
        // A chat_deleted event carries only the deleted id and no message.
        ChatEvent deleted = ChatEvent.fromJson(new JSONObject("{\"event\":\"chat_deleted\",\"id\":\"7\"}"));
        assertEquals("7", deleted.deletedMessageId);
        assertNull(deleted.message);
        assertEquals("u2", ChatEvent.fromJson(new JSONObject("{\"event\":\"part\",\"user\":{\"uid\":\"u2\"}}")).user.uid);
    }

    @Test
    public void eventsReachTheUiThreadUntilTheStreamCloses() throws Exception {
        ApiServer server = TestSdk.setUp();
        State state = server.state();
        User me = state.user(TestSdk.signUp("Taro").uid);
        Group g;
        synchronized (state) {
            g = state.addGroup("Fans", "", "private", null, me, null, server.baseUrl());
        }
        List<ChatEvent> events = new ArrayList<ChatEvent>();
        // The listener asserts it runs on the main looper, so any delivery on another thread fails
        // the test.
        ChatStream stream = ChatStream.open(server.baseUrl() + "/", g.uid, event -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            events.add(event);
        });
        // Waiting until the stub counts one open stream ensures the next chat is not sent before
        // anyone listens.
        TestSdk.await(() -> state.streamCount(g) == 1);
        synchronized (state) {
            // Adding and then removing a chat yields two events: the chat itself, then its
            // deletion with the same id.
            state.removeChat(state.addChat(g, me, "normal", null, "hi", null, null, null).id);
        }
        TestSdk.await(() -> events.size() == 2);
        assertEquals("hi", events.get(0).message.text);
        assertEquals(events.get(0).message.id, events.get(1).deletedMessageId);
        stream.close();
        synchronized (state) {
            state.addChat(g, me, "normal", null, "after", null, null, null);
        }
        // The pause leaves time for anything sent after close to arrive, so the unchanged count of
        // two shows the chat posted after close was not delivered.
        Thread.sleep(300);
        TestSdk.await(() -> true);
        assertEquals(2, events.size());
        // An empty base URL opens no stream and returns null.
        assertNull(ChatStream.open("", g.uid, events::add));
    }
}
