/*
 * Drives the Unity bridge's chat-opening calls through the NakamapActivity launcher against the
 * local ApiServer, and checks which activity starts next. setUp signs up the current user and
 * joins them to a private group "Fans" that Hana owns and that holds ten chats. Each test calls a
 * bridge method, builds the launcher from the intent that call queued, and follows the chain of
 * started intents. A terms-of-use dialog sits between the launcher and the chat until it is
 * accepted. The accepted flag is kept in PreferenceStore, which TestSdk.setUp clears, so each test
 * begins with the terms unaccepted unless it sets the flag itself.
 */
package com.melvodor.nakamap.sdk;

import static com.melvodor.nakamap.sdk.TestSdk.await;
import static com.melvodor.nakamap.sdk.TestSdk.find;
import static com.melvodor.nakamap.sdk.TestSdk.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.chat.ChatActivity;
import com.melvodor.libnakamap.activity.chat.ChatEditActivity;
import com.melvodor.nakamap.sdk.activity.NakamapActivity;
import com.melvodor.nakamap.sdk.unity.NakamapBridge;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchControllerTest {
    /**
     * The group every test opens, built in setUp and read by uid in each test.
     */
    private Group group;

    @Before
    public void setUp() throws Exception {
        ApiServer server = TestSdk.setUp();
        State state = server.state();
        User me = state.user(TestSdk.signUp("Taro").uid);
        User hana = state.addUser("Hana", null, null);
        // Holds the state's monitor while the group, the membership and the chats are added, so
        // other code synchronized on the same state sees them added as one block.
        synchronized (state) {
            group = state.addGroup("Fans", "", "private", null, hana, null, server.baseUrl());
            state.join(group, me);
            for (int i = 1; i <= 10; i++) {
                // Even numbers are sent by the current user and odd ones by Hana, so m1 is Hana's
                // and m10 is the current user's. The texts m1 to m10 are added in this order, and
                // the chat test relies on that order.
                state.addChat(group, i % 2 == 0 ? me : hana, "normal", null, "m" + i, null, null, null);
            }
        }
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    /**
     * Polls through TestSdk.await until the application records a started activity, then takes it
     * off the queue. The one-element array lets the lambda hand the intent out. Fails with "timed
     * out" once await's 500 tries of about 10 ms each run out.
     */
    private static Intent next() throws Exception {
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Builds NakamapActivity with the next started intent, which is the one the bridge call
     * queued, and runs it through setup.
     */
    private static Activity launcher() throws Exception {
        return Robolectric.buildActivity(NakamapActivity.class, next()).setup().get();
    }

    /**
     * The terms dialog, once it shows. Screens that earlier tests left open answer the sign-up in
     * setUp with loading dialogs of their own, so any dialog is not enough.
     */
    private static Dialog terms() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Agree") != null);
        // While the terms are showing, the launcher must not have started anything yet.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theTermsComeFirstOnceThenTheChatShowsNewestLast() throws Exception {
        // This is the first open with the terms unaccepted, so the launcher shows the terms and
        // starts the chat only after Agree.
        NakamapBridge.NakamapOpenChatWithGroupId(group.uid);
        Activity launcher = launcher();
        tap(terms(), "Agree");
        // This next() picks up the chat intent that tapping Agree queued.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next()).setup().get();
        assertTrue(launcher.isFinishing());
        ChatMessageAdapter adapter = ChatActivity.getAdapterRef(chat).get();
        // The adapter fills only when the chat request returns from a worker thread, so the count
        // is awaited rather than read at once.
        await(() -> adapter.getCount() == 10);
        assertEquals("Fans", ((TextView) chat.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_title"))).getText().toString());
        // The list runs oldest first: m1 is at index 0 and m10 at index 9.
        assertEquals("m1", adapter.getItemAt(0).message.text);
        assertEquals("m10", adapter.getItemAt(9).message.text);

        // Clears the record of dialogs so the null check below sees only dialogs shown after this
        // point.
        ShadowDialog.reset();
        // This second open goes through the group-name entry point with the group uid and an
        // arbitrary name. The terms accepted above are not asked again, and the launcher goes
        // straight to the chat.
        NakamapBridge.NakamapOpenChatWithGroupName(group.uid, "any");
        launcher();
        assertEquals(ChatActivity.class.getName(), next().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningTheTermsOpensNothing() throws Exception {
        NakamapBridge.NakamapOpenChatWithGroupId(group.uid);
        Activity launcher = launcher();
        // Cancel declines the terms, which finishes the launcher without starting anything.
        tap(terms(), "Cancel");
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The flag is read with false as the default, so this passes whether the key is absent or
        // stored as false.
        assertEquals(Boolean.FALSE, PreferenceStore.getValue("hasAcceptedTermsOfUse", Boolean.FALSE));
    }

    @Test
    public void aMessageOpensTheComposeScreenOverTheChat() throws Exception {
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.TRUE);
        NakamapBridge.NakamapOpenChatWithMessage(group.uid, "Level 5 cleared!");
        launcher();
        Robolectric.buildActivity(ChatActivity.class, next()).setup();
        ChatEditActivity edit = Robolectric.buildActivity(ChatEditActivity.class, next()).setup().get();
        assertEquals("Level 5 cleared!", ((TextView) edit.findViewById(
                ResourceLookup.getResourceId("id", "lobi_chat_edit_message"))).getText().toString());
    }
}
