/*
 * Robolectric tests for ProfileActivity, run against a stub API server whose State each test seeds
 * beforehand and inspects afterwards. setUp signs up "Taro" as the session user, takes the same
 * account from the server State as self, and adds a second user, hana. A test opens a profile
 * through ProfileActivity's public start methods, takes the intent that call started and builds
 * the activity from it. It then drives views found by resource name and list dialogs, and checks
 * both the screen and the server State. ProfilePublicGroupsActivityTest reuses the static helpers
 * next, view, text and open.
 */
package com.melvodor.libnakamap.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.chat.ChatActivity;
import com.melvodor.libnakamap.components.ProfileCover;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.GroupDetailLoader;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.ChatEndpoints;
import com.melvodor.stub.Group;
import com.melvodor.stub.Json;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private ApiServer server;
    private State state;
    /**
     * The client-side session user; self below is the same account as the stub server stores it,
     * so saved edits are asserted on self.
     */
    private UserInfo me;
    private User self;
    private User hana;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        state = server.state();
        me = TestSdk.signUp("Taro");
        self = state.user(me.uid);
        hana = state.addUser("Hanako", null, null);
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns from the queue, so each
     * call consumes one start; tests use peekNextStartedActivity to wait without consuming.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static View view(Activity a, String id) {
        return a.findViewById(ProfileActivity.id("id", id));
    }

    static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /**
     * Reads only this container's own visibility flag, not isShown, so a hidden parent would not
     * make it false.
     */
    private static boolean bar(ProfileActivity a) {
        return view(a, "lobi_profile_profile_activity_add_friend_container").getVisibility() == View.VISIBLE;
    }

    /**
     * A null gid opens the profile with no chat group. The await condition also accepts a
     * finishing activity, so a profile that fails to load still comes back here and can be
     * asserted on.
     */
    static ProfileActivity open(UserInfo me, User target, String gid) throws Exception {
        ProfileActivity.startProfileFromChatGroup(me, TestSdk.user(target), gid);
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class, next()).setup().get();
        TestSdk.await(() -> target.name.equals(text(a, "lobi_profile_name")) || a.isFinishing());
        return a;
    }

    /**
     * Depth-first, in child order. The loop condition stops at once when v itself matches, so a
     * matching ViewGroup is returned without searching its children. For a decor view with two
     * nested ListViews, the one reached first in child order wins; null means no match in the
     * whole tree.
     */
    static <T> T first(View v, Class<T> c) {
        for (int i = 0; !c.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), c);
            if (found != null) {
                return found;
            }
        }
        return c.isInstance(v) ? c.cast(v) : null;
    }

    /** The items of the latest list dialog; a non-null item is tapped. */
    static List<String> choose(String item) {
        // Runs pending main-thread work so that the dialog opened by the preceding click exists
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add((String) list.getItemAtPosition(i));
        }
        if (item != null) {
            // The list is found by its label, and the index comes from its position in the items
            // just read.
            list.performItemClick(null, items.indexOf(item), 0);
            // Lets the tap's effect, such as a follow-up confirmation dialog, reach the main
            // thread before the caller continues.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return items;
    }

    /**
     * Opens the trash menu and returns its labels; a null item only lists them.
     */
    private static List<String> trash(ProfileActivity a, String item) {
        view(a, "lobi_profile_trash").performClick();
        return choose(item);
    }

    private static void tap(String label) {
        TestSdk.tap(ShadowDialog.getLatestDialog(), label);
    }

    @Test
    public void othersProfileShowsUserAndAddsFriend() throws Exception {
        hana.description = "Hello";
        // A public group owned by hana gives her profile a groups count of "1".
        state.addGroup("Club", "", "public", null, hana, null, server.baseUrl());
        ProfileActivity a = open(me, hana, null);
        assertEquals("Hello", text(a, "lobi_profile_description"));
        TestSdk.await(() -> "1".equals(text(a, "lobi_profile_public_groups_count")));
        assertEquals(hana.name + "'s public groups", text(a, "lobi_profile_public_groups_title"));
        assertTrue(view(a, "lobi_profile_others").isShown());
        assertTrue(bar(a));
        assertEquals("Add as a friend", text(a, "lobi_profile_profile_activity_add_friend"));
        view(a, "lobi_profile_profile_activity_add_friend").performClick();
        // Adding a friend needs a confirmation dialog, so OK is tapped before the server sees any
        // change.
        tap("OK");
        // Both conditions are needed: the server contact is created, and the add-friend bar is
        // then hidden on screen.
        TestSdk.await(() -> state.contact(self, hana) != null && !bar(a));
        assertEquals("Added to your friends.", ShadowToast.getTextOfLatestToast());
        assertTrue(SessionManager.getContacts().contains(TestSdk.user(hana)));
    }

    @Test
    public void othersProfileSurvivesRecreation() throws Exception {
        // editButton is static, so without clearing here it would still hold a value left by an
        // earlier test.
        ProfileActivity.editButton = null;
        ProfileActivity.startProfile(me, TestSdk.user(hana));
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class, next()).setup();
        TestSdk.await(() -> hana.name.equals(text(c.get(), "lobi_profile_name")));
        // recreate replaces the activity instance, which is why the following condition calls
        // c.get() again instead of using a captured activity.
        c.recreate();
        TestSdk.await(() -> hana.name.equals(text(c.get(), "lobi_profile_name")) && bar(c.get()));
    }

    @Test
    public void ownProfileSavesNameAndDescription() throws Exception {
        ProfileActivity a = open(me, self, null);
        // On one's own profile the add-friend bar and the others section are hidden, and the
        // visibility banner is shown.
        assertFalse(bar(a));
        assertFalse(view(a, "lobi_profile_others").isShown());
        assertTrue(view(a, "lobi_profile_visibility_banner").isShown());
        // The first click enters edit mode and exposes the edit fields; the second click at the
        // following save step submits them.
        ProfileActivity.editButton.performClick();
        ((TextView) view(a, "lobi_profile_name_edit")).setText("Taro X");
        ((TextView) view(a, "lobi_profile_description_edit")).setText("hello");
        ProfileActivity.editButton.performClick();
        TestSdk.await(() -> "hello".equals(text(a, "lobi_profile_description")));
        assertEquals("Taro X", text(a, "lobi_profile_name"));
        // The save reaches both the server State and the session user below.
        assertEquals(List.of("Taro X", "hello"), List.of(self.name, self.description));
        assertEquals(self.name, SessionManager.getCurrentUser().name);
    }

    @Test
    public void failedSaveKeepsTheShownName() throws Exception {
        ProfileActivity a = open(me, self, null);
        ProfileActivity.editButton.performClick();
        ((TextView) view(a, "lobi_profile_name_edit")).setText("");
        ProfileActivity.editButton.performClick();
        TestSdk.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(me.name, text(a, "lobi_profile_name"));
        assertEquals(me.name, self.name);
    }

    @Test
    public void ownCoverAndIconAreUploadedAndShown() throws Exception {
        ProfileActivity a = open(me, self, null);
        ProfileActivity.editButton.performClick();
        // In edit mode the cover image area opens the picture chooser. The condition requires a
        // non-empty server cover that the session user also carries, and a loaded drawable.
        upload(a, view(a, "lobi_profile_container_image_area"));
        TestSdk.await(() -> !self.cover.isEmpty() && self.cover.equals(SessionManager.getCurrentUser().cover)
                && ((ImageView) view(a, "lobi_profile_cover_image")).getDrawable() != null);
        // The icon goes through the same chooser path, opened from the cover component's icon
        // button.
        upload(a, ((ProfileCover) view(a, "lobi_profile_cover")).getIconChangeButton());
        TestSdk.await(() -> !self.icon.isEmpty() && self.icon.equals(SessionManager.getCurrentUser().icon)
                && ((ImageView) view(a, "lobi_profile_icon_image")).getDrawable() != null);
    }

    @Test
    public void friendIsRemovedThenBlocked() throws Exception {
        // An existing contact hides the add-friend bar and adds "Remove from contacts" to the
        // trash menu.
        state.addContact(self, hana);
        ProfileActivity a = open(me, hana, null);
        assertFalse(bar(a));
        assertEquals(List.of("Block", "Report", "Remove from contacts"), trash(a, "Remove from contacts"));
        // Removing a contact closes the profile, so a new one is opened to check the next state.
        TestSdk.await(() -> state.contact(self, hana) == null && a.isFinishing());
        ProfileActivity b = open(me, hana, null);
        assertTrue(bar(b));
        assertEquals(List.of("Block", "Report"), trash(b, "Block"));
        // Blocking asks for confirmation, and the profile closes afterwards.
        tap("Block");
        TestSdk.await(() -> state.blocks(self, hana) && b.isFinishing());
    }

    @Test
    public void groupOwnerRemovesMemberAndOnlyTheOwnerMay() throws Exception {
        Group mine = state.addGroup("Mine", "", "private", null, self, null, server.baseUrl());
        Group theirs = state.addGroup("Theirs", "", "private", null, hana, null, server.baseUrl());
        state.join(mine, hana);
        state.join(theirs, self);
        // Each group's detail is cached in the preferences the way the client stores a parsed
        // server reply, so that a profile opened with that gid has the group's data.
        for (Group g : List.of(mine, theirs)) {
            JSONObject json = new JSONObject(Json.write(Json.obj("group", g.toJson(self))));
            PreferenceStore.saveGroupDetail(GroupDetailLoader.toGroupDetailValue(
                    ApiResponses.GroupResponseParser.create().parse(json).group), me.uid);
        }
        // In hana's own group, where the session user is not the owner, the menu has no remove
        // item; a null item only lists the menu.
        assertEquals(List.of("Block", "Report"), trash(open(me, hana, theirs.uid), null));
        ProfileActivity a = open(me, hana, mine.uid);
        trash(a, "Remove from the group");
        tap("Remove from the group");
        TestSdk.await(() -> !mine.members.contains(hana) && a.isFinishing());
    }

    @Test
    public void oneOnOneChatOpens() throws Exception {
        ProfileActivity a = open(me, hana, null);
        view(a, "lobi_profile_one_on_one").performClick();
        TestSdk.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The gid must be the private chat the server holds for this pair, and that group's detail
        // must already be cached locally.
        assertEquals(state.privateChat(self, hana, server.baseUrl()).uid, chat.getStringExtra("gid"));
        assertNotNull(PreferenceStore.getGroupDetail(chat.getStringExtra("gid"), me.uid));
    }

    @Test
    public void userIsReported() throws Exception {
        ProfileActivity a = open(me, hana, null);
        trash(a, "Report");
        // The report dialog's first text field holds the reason sent with the report.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("spam");
        tap("Report");
        TestSdk.await(() -> "Reported. Thank you.".equals(ShadowToast.getTextOfLatestToast()));
        // The newest report record, the last one in the server's list, must name the reporter, the
        // reported user and the reason.
        Map<String, Object> report = ChatEndpoints.reports(server).get(ChatEndpoints.reports(server).size() - 1);
        assertEquals(List.of(me.uid, hana.uid, "spam"), List.of(report.get("reporter"), report.get("user"), report.get("reason")));
    }

    @Test
    public void publicGroupOpensAndIsJoined() throws Exception {
        Group club = state.addGroup("Club", "", "public", null, hana, null, server.baseUrl());
        ProfileActivity a = open(me, hana, null);
        ViewGroup groups = (ViewGroup) view(a, "lobi_profile_public_groups");
        // The public groups list fills in after loading, so the wait is for its single row.
        TestSdk.await(() -> groups.getChildCount() == 1);
        groups.getChildAt(0).performClick();
        TestSdk.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = next();
        assertEquals(club.uid, intent.getStringExtra("gid"));
        // The started chat is built as a real ChatActivity to check that a non-member sees the
        // join button, which hides once joining succeeds.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        View join = view(chat, "lobi_chat_join");
        assertTrue(join.isShown());
        join.performClick();
        TestSdk.await(() -> club.members.contains(self) && !join.isShown());
    }

    @Test
    public void profileThatFailsToLoadCloses() throws Exception {
        // "nobody" does not exist in the server State, so loading fails and open returns the
        // activity already finishing.
        ProfileActivity a = open(me, new User("nobody", "Ghost", null), null);
        assertTrue(a.isFinishing());
    }

    /**
     * Clicks the opener, picks the gallery, then answers the gallery request with a 20 by 10 PNG
     * written to a temp file, given back as a file Uri with RESULT_OK.
     */
    private static void upload(ProfileActivity a, View opener) throws Exception {
        opener.performClick();
        choose("Choose from the gallery");
        // The gallery is started for a result, so that request is read from the activity's shadow,
        // not from the application queue.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}
