/*
 * Robolectric tests of NakamapBridge, the static entry points a Unity game calls, each checked by
 * what reaches Unity and the API server. Replies land in UnityPlayer.MESSAGES as arrays of game
 * object, method and message text. Signup replies arrive asynchronously, so those tests wait for
 * the first message. The server returned by TestSdk.setUp logs every request, so tests can count
 * and inspect what the SDK sent.
 */
package com.melvodor.nakamap.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Request;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NakamapBridgeTest {
    private ApiServer server;
    /**
     * Index 0 is read as the test's own first reply, so the list is expected to start each test
     * empty.
     */
    private final List<String[]> sent = UnityPlayer.MESSAGES;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        // The observer hooks do nothing, so registering and unregistering in tests only changes
        // the bridge's own state.
        NakamapBridge.setApplication(new NakamapBridge.Application() {
            public void registerJumpObserver() {}
            public void registerUnreadObserver(boolean useNotification) {}
            public void unregisterJumpObserver() {}
            public void unregisterUnreadObserver() {}
        });
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    /**
     * Polls until any message arrives and returns the text of the first one.
     */
    private String awaitReply() throws Exception {
        TestSdk.await(() -> !sent.isEmpty());
        return sent.get(0)[2];
    }

    @Test
    public void signupCreatesUserAndMakesSdkReady() throws Exception {
        // Counted first, so the later check holds whatever signups the log already holds.
        int before = server.requests("POST", "/1/signup").size();
        NakamapBridge.NakamapSignupWithBaseName("Game", "OnSignup", "r1", "Taro");
        // The id passed in ("r1") is echoed back, and "0" marks success.
        assertEquals("{\"status_code\" : \"0\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"r1\"}", awaitReply());
        assertEquals("Game", sent.get(0)[0]);
        assertEquals(before + 1, server.requests("POST", "/1/signup").size());
        assertEquals(1, NakamapBridge.NakamapIsReady());
    }

    @Test
    public void signupWithEmptyNameRepliesTheServersErrors() throws Exception {
        NakamapBridge.NakamapSignupWithBaseName("Game", "OnSignup", "r2", "");
        // Status "102" and the text come from the server's error answer, its trailing newline
        // escaped inside the JSON.
        assertEquals("{\"status_code\" : \"102\", \"error\" : \"name is empty\\n\", \"id\" : \"r2\"}", awaitReply());
        // Parsing the reply proves that the escaped newline survives as real JSON.
        assertEquals("name is empty\n", new JSONObject(sent.get(0)[2]).getString("error"));
        assertEquals(1, sent.size());
        assertEquals(0, NakamapBridge.NakamapIsReady());
    }

    @Test
    public void signupWithEncryptedExternalIdSendsBothIds() throws Exception {
        NakamapBridge.NakamapSignupWithEncryptedExternalId("Game", "OnSignup", "r3", "Hanako", "ex-7", "enc-7");
        assertTrue(awaitReply().contains("\"status_code\" : \"0\""));
        List<Request> signups = server.requests("POST", "/1/signup");
        // The newest logged signup is this test's own.
        Request last = signups.get(signups.size() - 1);
        assertEquals("ex-7", last.param("ex_id"));
        assertEquals("enc-7", last.param("encrypted_ex_id"));
        // A successful encrypted signup also stores the encrypted id and an "iv" in preferences.
        assertNotNull(PreferenceStore.getValue("encryptedExId", null));
        assertNotNull(PreferenceStore.getValue("iv", null));
    }

    @Test
    public void userResetSignsOutAndBaseNameIsKept() throws Exception {
        TestSdk.signUp("Jiro");
        assertEquals(1, NakamapBridge.NakamapIsReady());
        NakamapBridge.NakamapUserReset();
        assertEquals(0, NakamapBridge.NakamapIsReady());
        NakamapBridge.NakamapSetAccountBaseName("Base");
        // After a reset, the base name set here is the one a new account would use.
        assertEquals("Base", TestSdk.newAccountBaseName());
    }

    @Test
    public void isInstalledOnceTheCompanionAppIs() {
        assertEquals(0, NakamapBridge.NakamapIsInstalled());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.melvodor.nakamap";
        // Robolectric's shadow package manager makes the companion package visible, flipping the
        // result from 0 to 1.
        shadowOf(Nakamap.sharedClient().getContext().getPackageManager()).installPackage(info);
        assertEquals(1, NakamapBridge.NakamapIsInstalled());
    }

    @Test
    public void appLinkDataIsCachedUntilAnObserverTakesIt() {
        // With no jump observer yet, the payload is held and nothing is sent.
        NakamapBridge.onAppLinkData("payload-1");
        assertTrue(sent.isEmpty());
        NakamapBridge.NakamapRegisterJumpObserver("Game", "OnJump");
        NakamapBridge.NakamapGetJumpObserverMessage();
        assertEquals("payload-1", sent.get(0)[2]);
        // The held payload went out once, so this second request adds nothing.
        NakamapBridge.NakamapGetJumpObserverMessage();
        assertEquals(1, sent.size());
        // With an observer registered, new data goes out at once.
        NakamapBridge.onAppLinkData("payload-2");
        assertEquals("payload-2", sent.get(1)[2]);
        // Unregisters so that the observer does not linger after this test.
        NakamapBridge.NakamapUnregisterJumpObserver();
    }

    @Test
    public void unreadCountsAndChatCloseReachTheObserverUntilUnregistered() {
        NakamapBridge.NakamapRegisterUnreadObserver("Game", "OnUnread", 1);
        NakamapBridge.updateUnreadCount("3");
        NakamapBridge.NakamapUnregisterUnreadObserver();
        NakamapBridge.updateUnreadCount("4");
        NakamapBridge.NakamapRegisterChatViewCloseObserver("Game", "OnClose");
        NakamapBridge.onChatViewClose();
        NakamapBridge.NakamapUnregisterChatViewCloseObserver();
        NakamapBridge.onChatViewClose();
        // The count "4" is dropped after unregistering, yet the close after unregistering still
        // yields a message addressed to a null object, which gives three in all.
        assertEquals(3, sent.size());
        assertEquals("3", sent.get(0)[2]);
        assertEquals("OnClose", sent.get(1)[1]);
        assertNull(sent.get(2)[0]);
    }
}
