/*
 * Calls the Unity bridge's game API methods and checks both the JSON replies sent to Unity and the
 * ApiServer state those calls change. Each call takes a game object, a method and a request id,
 * and its reply lands in UnityPlayer.MESSAGES with the id echoed back. reply(n) waits for the n-th
 * entry, so the tests clear the list wherever numbering must restart. Users made by signUpWithExId
 * are looked up on the server by external id, and the one signed up last is the current user for
 * the calls that follow.
 */
package com.melvodor.nakamap.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melvodor.libnakamap.activity.ranking.RankingActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Request;
import com.melvodor.stub.User;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    private ApiServer server;
    /**
     * The third element of each entry is the JSON reply string.
     */
    private final List<String[]> sent = UnityPlayer.MESSAGES;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    /** Waits for the n-th Unity reply and returns it. */
    private String reply(int n) throws Exception {
        // Waits through TestSdk.await until at least n replies exist. n counts from 1.
        TestSdk.await(() -> sent.size() >= n);
        return sent.get(n - 1)[2];
    }

    private void ok(int n, String id) throws Exception {
        // The exact shape of a success reply, with the request id echoed as a string.
        assertEquals("{\"status_code\" : \"0\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"" + id + "\"}", reply(n));
    }

    private User signUpWithExId(String name, String exId) throws Exception {
        // Clears the list before and after, so the signup reply is reply 1 and the caller's
        // replies are then numbered from 1.
        sent.clear();
        // Signs up with the external id, passing "enc-" plus that id as the encrypted form.
        NakamapBridge.NakamapSignupWithEncryptedExternalId("G", "M", "s", name, exId, "enc-" + exId);
        reply(1);
        sent.clear();
        // Finds the server user who carries this external id; get() throws if there is none.
        return server.state().users().stream().filter(u -> exId.equals(u.exId)).findFirst().get();
    }

    private List<User> members(String exId) {
        // Copies the member list under the state's lock, so the assertions work on a snapshot.
        synchronized (server.state()) {
            return List.copyOf(server.state().groupByExId(exId).members);
        }
    }

    @Test
    public void groupsByExternalIdFollowEachCall() throws Exception {
        User b = signUpWithExId("Bea", "ex-b");
        User c = signUpWithExId("Cai", "ex-c");
        User a = signUpWithExId("Ann", "ex-a");
        // Creates group "Team" with external id "team" for the current user, Ann.
        NakamapBridge.NakamapCreateGroupWithExternalId("G", "M", "1", "Team", "team");
        ok(1, "1");
        // Renames the group to Squad; the last argument is Ann's id, ex-a.
        NakamapBridge.NakamapUpdateGroupWithExternalId("G", "M", "2", "team", "Squad", "ex-a");
        ok(2, "2");
        assertEquals("Squad", server.state().groupByExId("team").name);
        NakamapBridge.NakamapAddGroupMembersWithExternalIds("G", "M", "3", "ex-b", "team");
        ok(3, "3");
        NakamapBridge.NakamapJoinGroupWithExternalId("G", "M", "4", "team", "ex-c");
        ok(4, "4");
        // The members are in order: Ann, who created the group, then Bea, who was added, then Cai,
        // who joined.
        assertEquals(List.of(a, b, c), members("team"));
        // Leadership passes to Bea, so Bea becomes the owner.
        NakamapBridge.NakamapChangeLeaderWithExternalId("G", "M", "5", "ex-b", "team");
        ok(5, "5");
        assertEquals(b, server.state().groupByExId("team").owner);
        // Ann, the current user, leaves, which leaves Bea and Cai.
        NakamapBridge.NakamapPartGroupWithExternalId("G", "M", "6", "team");
        ok(6, "6");
        assertEquals(List.of(b, c), members("team"));
        // Makes a group of the current user and the two listed ids, which is three members.
        NakamapBridge.NakamapMakeGroupWithName("G", "M", "7", "Pair", "ex-b,ex-c");
        ok(7, "7");
        assertTrue(server.state().groupsOf(a).stream().anyMatch(g -> "Pair".equals(g.name) && g.members.size() == 3));
        NakamapBridge.NakamapDeleteGroupWithExternalId("G", "M", "8", "nowhere");
        // Deleting a group under an unknown external id gives status 102 with an error string.
        assertTrue(reply(8).startsWith("{\"status_code\" : \"102\", \"error\" : \""));
    }

    @Test
    public void friendsByExternalId() throws Exception {
        User b = signUpWithExId("Fay", "ex-f");
        User c = signUpWithExId("Gus", "ex-g");
        User a = signUpWithExId("Hal", "ex-h");
        // Hal, the current user, adds Fay and Gus as friends.
        NakamapBridge.NakamapAddFriendsWithExternalIds("G", "M", "1", "ex-f,ex-g", "");
        ok(1, "1");
        NakamapBridge.NakamapRemoveFriendWithExternalId("G", "M", "2", "ex-f");
        ok(2, "2");
        synchronized (server.state()) {
            // After Fay is removed, Gus is Hal's only contact.
            assertEquals(List.of(c), server.state().contacts(a).stream().map(x -> x.user()).toList());
        }
        NakamapBridge.NakamapRemoveFriendWithExternalId("G", "M", "3", "ex-f");
        // Removing Fay a second time fails with 102 and the server's message, whose newline is
        // escaped in the JSON.
        assertEquals("{\"status_code\" : \"102\", \"error\" : \"not a friend\\n\", \"id\" : \"3\"}", reply(3));
    }

    @Test
    public void scoresComeBackAsRankingsInScoreOrder() throws Exception {
        // No one has signed up yet, so the call fails with "invalid token". The list is then
        // cleared so reply numbering restarts.
        NakamapBridge.NakamapGetRankingList("G", "M", "0", 0);
        assertTrue(reply(1).contains("invalid token"));
        sent.clear();
        TestSdk.signUp("Low");
        // Low sends 300; High, who signs up next, sends 900 to the same ranking.
        NakamapBridge.NakamapSendRanking("G", "M", "1", "stage", 300, false);
        ok(1, "1");
        TestSdk.signUp("High");
        NakamapBridge.NakamapSendRanking("G", "M", "2", "stage", 900, true);
        ok(2, "2");
        NakamapBridge.NakamapGetRanking("G", "M", "3", "stage", 0, 0, 1, 10);
        JSONArray entries = new JSONObject(reply(3)).getJSONObject("result").getJSONArray("entries");
        // Entries come highest score first: 900, then Low with 300.
        assertEquals(900, entries.getJSONObject(0).getLong("score"));
        assertEquals("Low", entries.getJSONObject(1).getJSONObject("user").getString("name"));
        // With 2 and 1 as its last two arguments, this call returns only the 300 entry.
        NakamapBridge.NakamapGetRanking("G", "M", "4", "stage", 0, 0, 2, 1);
        assertEquals(300, new JSONObject(reply(4)).getJSONObject("result").getJSONArray("entries")
                .getJSONObject(0).getLong("score"));
        NakamapBridge.NakamapGetRankingList("G", "M", "5", 0);
        // High is now the current user, and its own rank is 1.
        JSONObject mine = new JSONObject(reply(5)).getJSONObject("result").getJSONArray("rankings").getJSONObject(0);
        assertEquals(1, mine.getJSONObject("self").getInt("rank"));
        String low = entries.getJSONObject(1).getJSONObject("user").getString("uid");
        // The same list fetched for Low's uid gives rank 2.
        NakamapBridge.NakamapGetUserRankingList("G", "M", "6", 0, low);
        assertEquals(2, new JSONObject(reply(6)).getJSONObject("result").getJSONArray("rankings")
                .getJSONObject(0).getJSONObject("self").getInt("rank"));
    }

    @Test
    public void stampsAskedBeforeAndAfterUnlocking() throws Exception {
        TestSdk.signUp("Collector");
        NakamapBridge.NakamapAskUnlockStamp("G", "M", "q1", "stamp-a");
        // Before the unlock, the ask reports unlocked "0".
        assertTrue(reply(1).contains("\"unlocked\" : \"0\""));
        NakamapBridge.NakamapUnlockStamp("G", "M", "u1", "stamp-a");
        // Waits for the unlock reply so the next ask runs after it.
        reply(2);
        NakamapBridge.NakamapAskUnlockStamp("G", "M", "q2", "stamp-a");
        assertTrue(reply(3).contains("\"unlocked\" : \"1\""));
    }

    @Test
    public void userIconAndExternalIdReachTheServer() throws Exception {
        TestSdk.signUp("Painter");
        File icon = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // Writes a three-byte file, so the size of the upload can be checked.
            out.write(new byte[] {1, 2, 3});
        }
        NakamapBridge.NakamapUpdateUserIcon("G", "M", "i1", icon.getAbsolutePath());
        ok(1, "i1");
        List<Request> uploads = server.requests("POST", "/1/me/icon");
        // The latest icon upload carries the file's 3 bytes in its "icon" part.
        assertEquals(3, uploads.get(uploads.size() - 1).file("icon").data.length);
        NakamapBridge.NakamapUpdateEncryptedExternalId("G", "M", "e1", "ex-p", "enc-p");
        ok(2, "e1");
        // The external id lands on the current user, Painter.
        assertTrue(server.state().users().stream().anyMatch(u -> "Painter".equals(u.name) && "ex-p".equals(u.exId)));
    }

    @Test
    public void openRankingShowsTheUsersPageAndBackCloses() throws Exception {
        String uid = TestSdk.signUp("Viewer").uid;
        NakamapBridge.NakamapOpenRanking();
        // OpenRanking starts RankingActivity, and its intent is taken directly, without await.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<RankingActivity> controller = Robolectric.buildActivity(RankingActivity.class, intent).setup();
        RankingActivity activity = controller.get();
        WebView web = activity.findViewById(ResourceLookup.getResourceId("id", "lobi_ranking_webview"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The web view loads the ranking page from the base URL with the user's uid and view=html
        // in the query.
        assertTrue(url.startsWith(server.baseUrl() + "/1/rankings/?"));
        assertTrue(url.contains("uid=" + uid) && url.contains("view=html"));
        // Clicking the first child of the action bar's content finishes the activity.
        ActionBar bar = activity.findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
        ((ViewGroup) bar.getContent()).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
