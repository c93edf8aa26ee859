package com.melvodor.nakamap.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvodor.libnakamap.activity.ranking.RankingActivity;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    private ApiServer server;
    private final List<String[]> sent = UnityPlayer.MESSAGES;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
    }

    /** Waits for the n-th Unity reply and returns it. */
    private String reply(int n) throws Exception {
        TestSdk.await(() -> sent.size() >= n);
        return sent.get(n - 1)[2];
    }

    @Test
    public void scoresGoUpAndComeBackAsRankings() throws Exception {
        TestSdk.signUp("Runner");
        NakamapBridge.NakamapSendRanking("G", "M", "s1", "stage1", 1200, false);
        assertEquals("{\"status_code\" : \"0\", \"result\" : {\"success\" : \"1\"}, \"id\" : \"s1\"}", reply(1));
        NakamapBridge.NakamapGetRanking("G", "M", "g1", "stage1", 0, 0, 1, 10);
        JSONObject entries = new JSONObject(reply(2)).getJSONObject("result");
        assertEquals(1200, entries.getJSONArray("entries").getJSONObject(0).getLong("score"));
        NakamapBridge.NakamapGetRankingList("G", "M", "l1", 0);
        JSONObject list = new JSONObject(reply(3)).getJSONObject("result");
        assertEquals("stage1", list.getJSONArray("rankings").getJSONObject(0).getString("uid"));
    }

    @Test
    public void groupsAndFriendsByExternalId() throws Exception {
        NakamapBridge.NakamapSignupWithEncryptedExternalId("G", "M", "u1", "Friend", "ex-friend", "enc");
        reply(1);
        TestSdk.signUp("Leader");
        NakamapBridge.NakamapCreateGroupWithExternalId("G", "M", "c1", "Team", "team-1");
        NakamapBridge.NakamapAddGroupMembersWithExternalIds("G", "M", "a1", "ex-friend", "team-1");
        assertTrue(reply(3).contains("\"status_code\" : \"0\""));
        Group team = server.state().groupByExId("team-1");
        assertEquals(2, team.members.size());
        NakamapBridge.NakamapKickUserWithExternalId("G", "M", "k1", "ex-friend", "team-1");
        reply(4);
        assertEquals(1, server.state().groupByExId("team-1").members.size());
        NakamapBridge.NakamapRemoveFriendWithExternalId("G", "M", "r1", "ex-friend");
        assertEquals("{\"status_code\" : \"102\", \"error\" : \"not a friend\n\", \"id\" : \"r1\"}", reply(5));
    }

    @Test
    public void stampsAskedBeforeAndAfterUnlocking() throws Exception {
        TestSdk.signUp("Collector");
        NakamapBridge.NakamapAskUnlockStamp("G", "M", "q1", "stamp-a");
        assertTrue(reply(1).contains("\"unlocked\" : \"0\""));
        NakamapBridge.NakamapUnlockStamp("G", "M", "u1", "stamp-a");
        reply(2);
        NakamapBridge.NakamapAskUnlockStamp("G", "M", "q2", "stamp-a");
        assertTrue(reply(3).contains("\"unlocked\" : \"1\""));
    }

    @Test
    public void userIconAndExternalIdReachTheServer() throws Exception {
        TestSdk.signUp("Painter");
        File icon = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            out.write(new byte[] {1, 2, 3});
        }
        NakamapBridge.NakamapUpdateUserIcon("G", "M", "i1", icon.getAbsolutePath());
        assertTrue(reply(1).contains("\"status_code\" : \"0\""));
        List<com.melvodor.stub.Request> uploads = server.requests("POST", "/1/me/icon");
        assertEquals(3, uploads.get(uploads.size() - 1).file("icon").data.length);
        NakamapBridge.NakamapUpdateEncryptedExternalId("G", "M", "e1", "ex-p", "enc-p");
        assertTrue(reply(2).contains("\"status_code\" : \"0\""));
        assertEquals("ex-p", server.state().users().stream().filter(u -> "Painter".equals(u.name))
                .findFirst().get().exId);
    }

    @Test
    public void showRankingOpensTheRankingPage() throws Exception {
        TestSdk.signUp("Viewer");
        NakamapBridge.NakamapOpenRanking();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        String url = shadowOf((android.webkit.WebView) activity.findViewById(
                com.melvodor.nakamap.sdk.ResourceLookup.getResourceId("id", "lobi_ranking_webview"))).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url.startsWith(server.baseUrl() + "/1/rankings/?"));
        assertTrue(url.contains("view=html"));
    }
}
