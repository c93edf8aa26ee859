/*
 * Robolectric tests for the member list reached by tapping the member strip on the group info
 * screen, reusing the chat and info helpers of ChatGroupInfoActivityTest. setUp builds a private
 * group owned by me with 44 more members, 45 in all, opens chat, info and member list, and waits
 * for the first page. The tests check paging on scroll, opening a member's profile, and members
 * leaving or joining on the stub server showing live.
 */
package com.melvodor.libnakamap.activity.chat;

import static com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivityTest.next;
import static com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivityTest.openChat;
import static com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivityTest.openInfo;
import static com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivityTest.start;
import static com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.nakamap.sdk.ChatMemberAdapter;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.melvodor.stub.Request;
import com.melvodor.stub.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatMemberActivityTest {
    private ApiServer server;
    private User me;
    private Group g;
    private ChatMemberActivity a;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.TRUE);
        me = server.state().user(TestSdk.signUp("Me").uid);
        g = server.state().addGroup("Team", "", "private", null, me, null, server.baseUrl());
        // 44 added members plus the owner make the 45 that the header shows as "45 members".
        for (int i = 0; i < 44; i++) {
            server.state().join(g, server.state().addUser("M" + i, null, null));
        }
        openInfo(openChat(g)).findViewById(ChatGroupInfoActivityTest.id("lobi_chat_group_info_members_layout")).performClick();
        a = start(ChatMemberActivity.class);
        list = view(a, "lobi_chat_member_list");
        // At least 20 rows mean the first page has arrived; scrolling to the end then grows it to
        // 40 and finally to 45.
        TestSdk.await(() -> ChatMemberActivity.getMemberAdapter(a).getCount() >= 20);
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    private boolean shows(String text) {
        return TestSdk.find(a.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void scrollingLoadsTheNextPageAndAMemberOpensTheProfile() throws Exception {
        assertTrue(shows("45 members"));
        ChatMemberAdapter members = ChatMemberActivity.getMemberAdapter(a);
        // Selecting the last row makes the list ask for the next page.
        list.setSelection(members.getCount() - 1);
        TestSdk.await(() -> members.getCount() >= 40);
        list.setSelection(members.getCount() - 1);
        TestSdk.await(() -> members.getCount() == 45);
        List<Request> pages = server.requests("GET", "/1/group/:uid/members");
        // Pages of 20 need a third request for members 41 to 45, so the last request asks for page
        // "3".
        assertEquals("3", pages.get(pages.size() - 1).param("page"));
        UserInfo second = members.getMember(1);
        shadowOf(list).performItemClick(1);
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the tapped member as "target" and the group as "gid".
        assertEquals(second.uid, ((UserInfo) profile.getSerializableExtra("target")).uid);
        assertEquals(g.uid, profile.getStringExtra("gid"));
    }

    @Test
    public void membersLeavingAndJoiningOnTheServerShowLive() throws Exception {
        // Changes are made only after the group's stream endpoint has been requested twice,
        // followed by a short pause.
        TestSdk.await(() -> server.requests("GET", "/1/group/" + g.uid + "/stream").size() == 2);
        Thread.sleep(200);
        ChatMemberAdapter members = ChatMemberActivity.getMemberAdapter(a);
        // The first member that is not me is removed, so the signed-in user stays in the group.
        String gone = members.getMember(members.getMember(0).uid.equals(me.uid) ? 1 : 0).uid;
        server.state().part(g, server.state().user(gone));
        TestSdk.await(() -> !listed(gone));
        assertTrue(shows("44 members"));
        User newcomer = server.state().addUser("New", null, null);
        server.state().join(g, newcomer);
        TestSdk.await(() -> listed(newcomer.uid));
    }

    /**
     * Linear scan of every loaded row for the uid.
     */
    private boolean listed(String uid) {
        ChatMemberAdapter members = ChatMemberActivity.getMemberAdapter(a);
        for (int i = 0; i < members.getCount(); i++) {
            if (members.getMember(i).uid.equals(uid)) return true;
        }
        return false;
    }
}
