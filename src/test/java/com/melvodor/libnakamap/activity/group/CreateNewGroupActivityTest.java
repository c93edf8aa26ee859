/*
 * Robolectric tests create a group through CreateNewGroupActivity: a private one from the home
 * screen's "Create a group" row, and a public one from a community category's action bar. setUp
 * marks the terms accepted, signs up "Me", then launches the chat view, building NakamapActivity
 * from the first started intent and GroupListActivity from the one it starts, and keeps the
 * latter's controller as home. create() fills in name and description, waits for the new group's
 * chat, checks the stub server's copy, and listed() looks for the name on a home page. The shared
 * next, start and view helpers come from CommunityActivityTest.
 */
package com.melvodor.libnakamap.activity.group;

import static com.melvodor.libnakamap.activity.community.CommunityActivityTest.next;
import static com.melvodor.libnakamap.activity.community.CommunityActivityTest.start;
import static com.melvodor.libnakamap.activity.community.CommunityActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.chat.ChatActivity;
import com.melvodor.libnakamap.activity.community.CommunityActivity;
import com.melvodor.libnakamap.activity.community.CommunityActivityTest;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.activity.NakamapActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateNewGroupActivityTest {
    private ApiServer server;
    private User me;
    private ActivityController<GroupListActivity> home;
    /**
     * A random name lets listed() find this group and nothing older.
     */
    private final String name = "New " + State.randomHex(8);

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.TRUE);
        me = server.state().user(TestSdk.signUp("Me").uid);
        Nakamap.showChatView();
        // NakamapActivity must be built first, because building it is what starts
        // GroupListActivity.
        Robolectric.buildActivity(NakamapActivity.class, next()).setup();
        home = Robolectric.buildActivity(GroupListActivity.class, next()).setup();
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    /** Types the name and taps create; the chat that opens is the new group's. */
    private Group create(CreateNewGroupActivity a) throws Exception {
        ((EditText) view(a, "lobi_new_group_name")).setText(name);
        ((EditText) view(a, "lobi_new_group_description")).setText("Come in");
        view(a, "lobi_new_group_create").performClick();
        ChatActivity chat = start(ChatActivity.class);
        assertEquals(name, ((TextView) view(chat, "lobi_chat_title")).getText().toString());
        // Creating a group finishes the form as the chat opens.
        assertTrue(a.isFinishing());
        // The group appended last to the user's list in the stub state is taken to be the one just
        // created.
        Group g = server.state().groupsOf(me).get(server.state().groupsOf(me).size() - 1);
        assertEquals(name, g.name);
        assertEquals("Come in", g.description);
        return g;
    }

    private boolean listed(int page) {
        return TestSdk.find(home.get().pagerAdapter.getPage(page).getView(), name) != null;
    }

    @Test
    public void privateGroupFromTheHomeScreenAfterTheServersErrorForAnEmptyName() throws Exception {
        View header = TestSdk.find(home.get().pagerAdapter.getPage(0).getView(), "Create a group");
        ((View) header.getParent()).performClick();
        CreateNewGroupActivity a = start(CreateNewGroupActivity.class);
        // The category picker is hidden when the form comes from the home screen.
        assertEquals(View.GONE, view(a, "lobi_new_group_category").getVisibility());
        view(a, "lobi_new_group_create").performClick();
        // Submitting with an empty name reaches the stub server, whose error text is shown as a
        // toast.
        TestSdk.await(() -> "name is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // After the error the form stays open and no chat has been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Group g = create(a);
        assertEquals("private", g.type);
        // Pausing and resuming home makes it reload, after which page 0 shows the new group.
        home.pause().resume();
        TestSdk.await(() -> listed(0));
    }

    @Test
    public void publicGroupFromACommunityCategory() throws Exception {
        String id = "c" + State.randomHex(8);
        // A second category is added ahead of the target, so the spinner holds several entries and
        // the preselected one must be the category that was open.
        server.state().addCategory(id + "b", "Board " + id, "", null);
        server.state().addCategory(id, "Arcade " + id, "", null);
        server.state().addGroup("Old", "", "public", id, server.state().addUser("Owner", null, null), null,
                server.baseUrl());
        CommunityActivity c = CommunityActivityTest.openCategory("Arcade " + id);
        ViewGroup bar = (ViewGroup) view(c, "lobi_action_bar");
        // The last child of the community action bar opens the create form.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        CreateNewGroupActivity a = start(CreateNewGroupActivity.class);
        Spinner category = (Spinner) view(a, "lobi_new_group_category");
        TestSdk.await(() -> category.getCount() > 1);
        assertEquals("Arcade " + id, category.getSelectedItem());

        Group g = create(a);
        assertEquals("public", g.type);
        assertEquals(id, g.category);
        // The public group shows up on home's page 1 without a pause and resume.
        TestSdk.await(() -> listed(1));
    }
}
