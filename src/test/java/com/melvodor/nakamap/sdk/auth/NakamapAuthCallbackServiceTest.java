/*
 * Runs NakamapAuthCallbackService once per test against the local ApiServer and follows its bind
 * flow. The service posts to /1/auth/bind_start with the current user's token. When a service for
 * the SUB_ACCOUNT_AUTH action in the companion package can be bound, it sends that service a
 * message carrying a bind token, then stops itself. There is no @Before, so each test calls
 * TestSdk.setUp itself.
 */
package com.melvodor.nakamap.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.MenuEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NakamapAuthCallbackServiceTest {
    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }


    @Test
    public void withoutCompanionAppTheBindFindsNothing() throws Exception {
        ApiServer server = TestSdk.setUp();
        String token = TestSdk.signUp("Bea").token;
        // Makes binding to the action fail, as it would if the companion app were absent.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.melvodor.nakamap.SUB_ACCOUNT_AUTH");
        NakamapAuthCallbackService service = Robolectric.buildService(NakamapAuthCallbackService.class).create().startCommand(0, 1).get();
        // The service stops itself once it gives up, and that stop is what the test awaits.
        TestSdk.await(() -> shadowOf(service).isStoppedBySelf());
        // The bind_start request was still made, and it carried the signed-up user's token.
        assertEquals(token, server.requests("POST", "/1/auth/bind_start").get(0).param("token"));
        assertEquals("[auth] the companion app is not installed; nothing to bind to",
                ShadowLog.getLogsForTag("nakamap-sdk").get(0).msg);
    }

    @Test
    public void theCompanionAppGetsABindTokenOfTheUser() throws Exception {
        ApiServer server = TestSdk.setUp();
        String uid = TestSdk.signUp("Cid").uid;
        String[] token = {null};
        // Receives the service's message on the main looper and keeps the bind_token it carries.
        Messenger app = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                token[0] = message.getData().getString("bind_token");
            }
        });
        // Binding the action in the companion package now resolves to the Messenger above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.melvodor.nakamap.SUB_ACCOUNT_AUTH").setPackage("com.melvodor.nakamap"),
                new ComponentName("com.melvodor.nakamap", "Auth"), app.getBinder());
        NakamapAuthCallbackService service = Robolectric.buildService(NakamapAuthCallbackService.class).create().startCommand(0, 1).get();
        TestSdk.await(() -> token[0] != null);
        // On the server, the bind token maps back to the user signed up in this test.
        assertEquals(uid, MenuEndpoints.bindUser(server, token[0]).uid);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aRefusedBindStartEndsTheService() throws Exception {
        TestSdk.setUp();
        UserInfo.Builder b = new UserInfo.Builder(TestSdk.signUp("Dee"));
        // The server refuses this token, so bind_start fails and the service stops without
        // binding.
        b.token = "bad";
        SessionManager.setCurrentUser(b.build());
        NakamapAuthCallbackService service = Robolectric.buildService(NakamapAuthCallbackService.class).create().startCommand(0, 1).get();
        TestSdk.await(() -> shadowOf(service).isStoppedBySelf());
    }
}
