/*
 * Checks that ActivityNavigation turns a route bundle into an intent for its activity, carrying
 * the bundle's strings as extras. It also checks that popTo("/") restarts the group list with
 * CLEAR_TOP and that an unknown path starts nothing. ShadowApplication records started intents,
 * and getNextStartedActivity takes them one at a time in order.
 */
package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.activity.group.GroupListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigationTest {
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        TestSdk.setUp();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    @Test
    public void aRoutesBundleBecomesTheIntentOfItsActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("path", "/chat/info");
        bundle.putString("gid", "g1");
        // Only the path "/chat/info" picks the activity; gid and path both come through as extras.
        ActivityNavigation.open(bundle);
        Intent intent = app.getNextStartedActivity();
        assertEquals(ChatGroupInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("g1", intent.getStringExtra("gid"));
        assertEquals("/chat/info", intent.getStringExtra("path"));

        ActivityNavigation.popTo("/");
        intent = app.getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());
        // Masking the flags lets the check pass whatever other flags the intent also carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void anUnknownPathOpensNothing() {
        ActivityNavigation.openPath("/nowhere");
        // null means no intent was started at all.
        assertNull(app.getNextStartedActivity());
    }
}
