/*
 * Robolectric tests check the friend search screen against a stub server: a typed name is searched
 * only after a pause in typing, the result opens a profile, and the screen closes on back or on a
 * close broadcast. Each test signs up "Seeker" on a fresh server. queries() reads the q parameter
 * of every user search request the server recorded, in order, so a test can compare before and
 * after counts.
 */
package com.melvodor.libnakamap.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.BroadcastReceiverBase;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Request;
import com.melvodor.stub.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        TestSdk.signUp("Seeker");
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    private static Intent next() {
        // Unlike the shared helper in CommunityActivityTest, this takes the next recorded start
        // without waiting and returns null if none has been recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SearchFriendActivity open() {
        ActivityNavigation.openPath("/search_friend");
        return Robolectric.buildActivity(SearchFriendActivity.class, next()).setup().get();
    }

    private static <T extends View> T view(SearchFriendActivity a, String id) {
        return a.findViewById(ResourceLookup.getResourceId("id", id));
    }

    private List<String> queries() {
        List<String> out = new ArrayList<String>();
        for (Request r : server.requests("GET", "/1/users/search")) {
            out.add(r.param("q"));
        }
        return out;
    }

    @Test
    public void typedNameFindsUsersAfterThePauseAndATapOpensTheProfile() throws Exception {
        String name = "Kai" + State.randomHex(6);
        server.state().addUser(name, null, null);
        // Requests sent before the screen opens are counted here so only this screen's searches
        // are compared.
        int before = queries().size();
        SearchFriendActivity a = open();
        TextView box = ((SearchBox) view(a, "lobi_search_box")).getEditText();
        // The first five characters are typed and then replaced 100 ms later, within the debounce
        // wait, so the partial text must never be sent.
        box.setText(name.substring(0, 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        box.setText(name.toLowerCase());
        // 199 ms after the last change no search has gone out; one more millisecond and exactly
        // one goes out, carrying the full lowercase name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(before, queries().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        ListView list = view(a, "lobi_search_friend_list");
        // The lowercase query still finds the user whose name starts with a capital letter.
        TestSdk.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of(name.toLowerCase()), queries().subList(before, queries().size()));
        box.setText("");
        // Clearing the box and waiting 300 ms adds no request, so empty text is not searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(before + 1, queries().size());
        // The row is built and clicked directly, which opens ProfileActivity for that user.
        list.getAdapter().getView(0, null, list).performClick();
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, next()).setup().get();
        // The profile loads its name asynchronously, so the check polls.
        TestSdk.await(() -> name.equals(((TextView) p.findViewById(
                ResourceLookup.getResourceId("id", "lobi_profile_name"))).getText().toString()));
    }

    @Test
    public void closesOnBackAndOnTheCloseBroadcast() {
        SearchFriendActivity a = open();
        ((ViewGroup) ((ActionBar) view(a, "lobi_action_bar")).getContent()).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        SearchFriendActivity b = open();
        NakamapBroadcastManager.getInstance(b).sendBroadcast(new Intent(BroadcastReceiverBase.ACTION_CLOSE));
        // The broadcast is delivered on the main looper, so it must run before finishing can be
        // observed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
    }
}
