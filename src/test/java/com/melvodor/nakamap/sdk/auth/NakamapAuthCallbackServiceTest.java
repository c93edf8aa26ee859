package com.melvodor.nakamap.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.stub.ApiServer;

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
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.melvodor.nakamap.SUB_ACCOUNT_AUTH");
        NakamapAuthCallbackService service = Robolectric.buildService(NakamapAuthCallbackService.class).create().startCommand(0, 1).get();
        TestSdk.await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(token, server.requests("POST", "/1/auth/bind_start").get(0).param("token"));
        assertEquals("[auth] the companion app is not installed; nothing to bind to",
                ShadowLog.getLogsForTag("nakamap-sdk").get(0).msg);
    }
}
