/*
 * Robolectric tests drive the group info screen that opens from a group chat, running against an
 * in-process stub API server. They check the shown details, edits to the name, description, icon
 * and wallpaper, and the notice switches. They also cover copying the invitation, notifying notice
 * groups, leaving, deleting, reporting, adding a friend, and which rows each role sees. setUp
 * gives every test a fresh server and a signed-up user "Me", and group() builds the group under
 * test. openChat and openInfo then follow the started intents in order: NakamapActivity,
 * ChatActivity, then ChatGroupInfoActivity. Requests finish asynchronously, so checks wait with
 * TestSdk.await on the stub state, the PreferenceStore cache or the views.
 */
package com.melvodor.libnakamap.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.group.ContactListActivity;
import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.CustomCheckbox;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.PreferenceStore;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.activity.NakamapActivity;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.melvodor.stub.GroupInfoEndpoints;
import com.melvodor.stub.User;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatGroupInfoActivityTest {
    /**
     * Stub server from TestSdk.setUp; its state() is where tests add users and groups and read
     * back what requests changed.
     */
    private ApiServer server;
    /**
     * Stub-side record of the signed-up user, passed wherever membership, ownership or store keys
     * need the current user.
     */
    private User me;
    /**
     * Controller of the chat opened by openInfo(Group), kept so a test can pause and resume that
     * chat after the info screen finishes.
     */
    private ActivityController<ChatActivity> chat;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        // Set before any activity is built, so every flow below starts with the terms flag already
        // stored as accepted.
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.TRUE);
        // signUp yields the new account's uid, and the state's user record for that uid is what
        // join, part and the stores take.
        me = server.state().user(TestSdk.signUp("Me").uid);
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    /**
     * Resolves a view id by its resource name under type "id", so tests never depend on generated
     * R constants.
     */
    static int id(String name) {
        return ResourceLookup.getResourceId("id", name);
    }

    /**
     * The cast is unchecked: a wrong T fails only when the caller uses the result, and a name with
     * no matching view gives null.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity a, String name) {
        return (T) a.findViewById(id(name));
    }

    /**
     * Polls the application's queue of started activities until an intent appears; the one-element
     * array lets the lambda hand it out. Each call consumes one intent, so calls must follow the
     * order in which the SDK starts screens.
     */
    static Intent next() throws Exception {
        Intent[] i = new Intent[1];
        TestSdk.await(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }

    /**
     * Takes the next started intent, fails unless it targets cls, then creates, starts and resumes
     * the activity from that same intent so its extras reach it.
     */
    static <T extends Activity> T start(Class<T> cls) throws Exception {
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Every group is named "Team" with description "We play"; me joins even when me is the owner,
     * so me is always a member.
     */
    Group group(String type, User owner) {
        Group g = server.state().addGroup("Team", "We play", type, null, owner, null, server.baseUrl());
        server.state().join(g, me);
        return g;
    }

    /** The game opens the group's chat. */
    static ActivityController<ChatActivity> openChat(Group g) throws Exception {
        // The first intent is the SDK's NakamapActivity; the second, awaited only after that one
        // is set up, must be the chat.
        Nakamap.openChatWithGroupID(g.uid);
        Robolectric.buildActivity(NakamapActivity.class, next()).setup();
        return Robolectric.buildActivity(ChatActivity.class, next()).setup();
    }

    /** The chat's info button opens the info screen; its member strip loads. */
    static ChatGroupInfoActivity openInfo(ActivityController<ChatActivity> chat) throws Exception {
        // Waiting for at least one child in the member strip is the sign that the group's members
        // have loaded before a test uses the screen.
        view(chat.get(), "lobi_chat_info").performClick();
        ChatGroupInfoActivity a = start(ChatGroupInfoActivity.class);
        ViewGroup strip = view(a, "lobi_chat_group_info_members_layout");
        TestSdk.await(() -> strip.getChildCount() > 0);
        return a;
    }

    ChatGroupInfoActivity openInfo(Group g) throws Exception {
        // Assigns the field first, so tests that call this form can still reach the chat
        // afterwards.
        return openInfo(chat = openChat(g));
    }

    /**
     * Idles the main looper so the dialog from the previous click exists, clicks the item at
     * position in the first ListView of the latest dialog, then idles again so the click's
     * handlers run.
     */
    static void tapListItem(int position) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = find(d.getWindow().getDecorView(), ListView.class);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drops for-result records whose request code differs; if none match, the queue runs dry and
     * reading requestCode on the null result throws, failing the test.
     */
    static Intent forResult(ShadowActivity sa, int code) {
        ShadowActivity.IntentForResult r;
        while ((r = sa.getNextStartedActivityForResult()).requestCode != code) {
        }
        return r.intent;
    }

    /**
     * Writes a 64x48 ARGB PNG to a temp file and returns its file Uri, used as an upload source
     * and as a camera or gallery result.
     */
    static Uri picture() throws Exception {
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void opensFromTheChatWithItsInfoAndMembers() throws Exception {
        // -1 means no callback yet; any status the upload reports replaces it and ends the wait.
        int[] uploaded = {-1};
        Nakamap.updateUserIcon(new File(picture().getPath()), (status, json) -> uploaded[0] = status);
        TestSdk.await(() -> uploaded[0] != -1);
        Group g = group("private", server.state().addUser("Owner", null, null));
        g.icon = server.baseUrl() + "/img/icon";
        g.wallpaper = me.icon;
        chat = openChat(g);
        ImageView wallpaper = view(chat.get(), "lobi_chat_wallpaper");
        // The wallpaper must show in the chat itself before the info screen is opened.
        TestSdk.await(() -> wallpaper.getDrawable() != null);
        ChatGroupInfoActivity a = openInfo(chat);
        ImageView cover = view(a, "lobi_profile_cover_image");
        TestSdk.await(() -> cover.getDrawable() != null);
        assertEquals("Team", ((TextView) view(a, "lobi_chat_group_info_name")).getText().toString());
        assertEquals("We play", ((TextView) view(a, "lobi_chat_group_info_description")).getText().toString());
        // The group icon set above must be fetched from the stub's /img/icon path.
        TestSdk.await(() -> !server.requests("GET", "/img/icon").isEmpty());
        ViewGroup strip = view(a, "lobi_chat_group_info_members_layout");
        // Two entries, one for the owner and one for me, and the section's sub text shows the same
        // count as "2".
        assertEquals(2, strip.getChildCount());
        assertEquals("2", ((TextView) a.findViewById(id("lobi_section_view_sub_text"))).getText().toString());
    }

    @Test
    public void editSavesTheNameForServerAndChat() throws Exception {
        Group g = group("private", me);
        ChatGroupInfoActivity a = openInfo(g);
        a.editButton.performClick();
        UIEditText name = view(a, "lobi_chat_group_info_name_edit");
        assertEquals(View.VISIBLE, name.getVisibility());
        // Typing 40 characters leaves 32, so the name field caps its input at 32.
        name.setText("x".repeat(40));
        assertEquals(32, name.length());
        name.setText("Red Team");
        ((UIEditText) view(a, "lobi_chat_group_info_description_edit")).setText("Be kind");
        // STATE_EDITABLE_ENABLE after both fields change means saving is offered.
        assertEquals(ActionBar.Button.State.STATE_EDITABLE_ENABLE, a.editButton.getState());
        a.editButton.performClick();
        // The label switches only after the save completes, so the stub's group fields are checked
        // after this wait.
        TestSdk.await(() -> "Red Team".equals(((TextView) view(a, "lobi_chat_group_info_name")).getText().toString()));
        assertEquals("Red Team", g.name);
        assertEquals("Be kind", g.description);
        assertEquals("Be kind", ((TextView) view(a, "lobi_chat_group_info_description")).getText().toString());
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(ActionBar.Button.State.STATE_DEFAULT, a.editButton.getState());
        a.finish();
        // Pausing and resuming the chat after the info screen finishes must show the saved name in
        // the chat's title.
        chat.pause().resume();
        assertEquals("Red Team", ((TextView) view(chat.get(), "lobi_chat_title")).getText().toString());
    }

    @Test
    public void iconFromCameraWallpaperFromGalleryThenDefault() throws Exception {
        Group g = group("private", me);
        ChatGroupInfoActivity a = openInfo(g);
        ShadowActivity sa = shadowOf(a);
        a.editButton.performClick();
        // Position 0 of the icon menu starts the camera with request code 20001.
        a.profileCover.getIconChangeButton().performClick();
        tapListItem(0);
        Intent camera = forResult(sa, 20001);
        // The camera intent names its output Uri, and the test registers PNG bytes under it as if
        // the camera had written them.
        Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        shadowOf(a.getContentResolver()).registerInputStream(out,
                a.getContentResolver().openInputStream(picture()));
        sa.receiveResult(camera, Activity.RESULT_OK, null);
        // The icon is first uploaded to the stub, then must match the icon in the cached group
        // detail.
        TestSdk.await(() -> !g.icon.isEmpty());
        TestSdk.await(() -> g.icon.equals(PreferenceStore.getGroupDetail(g.uid, me.uid).getIcon()));

        a.editButton.performClick();
        a.profileCover.findViewById(id("lobi_profile_container_image_area")).performClick();
        // Position 1 of the wallpaper menu opens the gallery with request code 20002, and the
        // picture comes back as the result's data Uri.
        tapListItem(1);
        Intent gallery = forResult(sa, 20002);
        sa.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture()));
        TestSdk.await(() -> !g.wallpaper.isEmpty());
        TestSdk.await(() -> g.wallpaper.equals(PreferenceStore.getGroup(g.uid, me.uid).wallpaper));

        a.editButton.performClick();
        a.profileCover.findViewById(id("lobi_profile_container_image_area")).performClick();
        // With a wallpaper now set, position 1 again ends with it empty both on the stub and in
        // the cached group.
        tapListItem(1);
        TestSdk.await(() -> g.wallpaper.isEmpty() && "".equals(PreferenceStore.getGroup(g.uid, me.uid).wallpaper));
    }

    @Test
    public void noticeSwitchesTurnOffOnServerAndInStore() throws Exception {
        Group g = group("private", me);
        g.notice = true;
        ChatGroupInfoActivity a = openInfo(g);
        // Row ids and store keys come from the kind, e.g. "friends" gives
        // lobi_chat_group_info_recive_friends_information and RECIVE_FRIENDS_NOTICE_ENABLED.
        for (String kind : new String[] {"friends", "news"}) {
            ListRow row = view(a, "lobi_chat_group_info_recive_" + kind + "_information");
            // Component 2 of the row is its checkbox, which starts checked because the group has
            // notice on.
            assertTrue(((CustomCheckbox) row.getComponent(2)).isChecked());
            row.findViewById(id("lobi_list_row_area")).performClick();
            TestSdk.await(() -> !((CustomCheckbox) row.getComponent(2)).isChecked());
            assertFalse(GroupInfoEndpoints.notice(server, kind, me));
            // TRUE is the default passed in, so a key that was never written fails this check
            // instead of passing.
            assertEquals(Boolean.FALSE, PreferenceStore.getValue(
                    "RECIVE_" + kind.toUpperCase() + "_NOTICE_ENABLED", me.uid, Boolean.TRUE));
        }
    }

    @Test
    public void copiesInvitationAndTellsNoticeGroups() throws Exception {
        Group g = group("public", server.state().addUser("Owner", null, null));
        // A private group of mine flagged as a notice group; with one present, the notify row is
        // shown on the other group's info screen.
        Group notice = group("private", me);
        notice.notice = true;
        ChatGroupInfoActivity a = openInfo(g);
        view(a, "lobi_chat_group_info_copy_invitation_url").performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        TestSdk.await(() -> clip.hasPrimaryClip());
        // The copied invitation must be a link under the stub server's /invite/ path.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith(server.baseUrl() + "/invite/"));
        View notify = view(a, "lobi_chat_group_info_notify_to_notice_group");
        assertEquals(View.VISIBLE, notify.getVisibility());
        notify.performClick();
        TestSdk.await(() -> server.state().chats(notice).size() == 1);
        // The message posted to the notice group starts with the group name "Team".
        assertTrue(server.state().chats(notice).get(0).message.startsWith("Team "));
    }

    @Test
    public void memberLeavesAfterConfirmAndHomeListDropsIt() throws Exception {
        Group g = group("private", server.state().addUser("Owner", null, null));
        // The home list is opened first; its two intents are consumed here so the cached list
        // holds the group before the leave.
        Nakamap.showChatView();
        Robolectric.buildActivity(NakamapActivity.class, next()).setup();
        Robolectric.buildActivity(GroupListActivity.class, next()).setup();
        TestSdk.await(() -> PreferenceStore.getGroupList("private", me.uid).groups.size() == 1);
        ChatGroupInfoActivity a = openInfo(g);
        ListRow row = view(a, "lobi_chat_group_info_delete_group");
        row.performClick();
        // The row stays disabled while the confirm dialog is up, and Cancel enables it again.
        assertFalse(row.isEnabled());
        TestSdk.tap(ShadowDialog.getLatestDialog(), "Cancel");
        assertTrue(row.isEnabled());
        row.performClick();
        TestSdk.tap(ShadowDialog.getLatestDialog(), "Leave");
        TestSdk.await(() -> !g.members.contains(me));
        // A completed leave opens the group list, finishes the info screen, and clears the group
        // from the cached list and the group cache.
        assertEquals(GroupListActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(PreferenceStore.getGroupList("private", me.uid).groups.isEmpty());
        assertNull(PreferenceStore.getGroup(g.uid, me.uid));
    }

    @Test
    public void aFailedLeaveKeepsTheGroupAndTheRow() throws Exception {
        Group g = group("private", server.state().addUser("Owner", null, null));
        ChatGroupInfoActivity a = openInfo(g);
        // Me is parted on the stub before the leave, so the leave request fails; the row comes
        // back enabled, the screen stays and the cached group keeps its name.
        server.state().part(g, me);
        ListRow row = view(a, "lobi_chat_group_info_delete_group");
        row.performClick();
        TestSdk.tap(ShadowDialog.getLatestDialog(), "Leave");
        TestSdk.await(row::isEnabled);
        assertFalse(a.isFinishing());
        assertEquals("Team", PreferenceStore.getGroup(g.uid, me.uid).name);
    }

    @Test
    public void ownerDeletesAfterConfirm() throws Exception {
        Group g = group("private", me);
        ChatGroupInfoActivity a = openInfo(g);
        ListRow row = view(a, "lobi_chat_group_info_delete_group");
        row.performClick();
        // Me owns this group, so the confirm button reads "Delete" and the stub drops the group
        // entirely.
        TestSdk.tap(ShadowDialog.getLatestDialog(), "Delete");
        TestSdk.await(() -> server.state().group(g.uid) == null);
        assertEquals(GroupListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void reportsTheGroup() throws Exception {
        Group g = group("public", server.state().addUser("Owner", null, null));
        ChatGroupInfoActivity a = openInfo(g);
        view(a, "lobi_chat_group_info_accuse_abuse_container").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The reason typed into the report dialog's text field is what the stub records under
        // "reason".
        find(d.getWindow().getDecorView(), EditText.class).setText("spam");
        TestSdk.tap(d, "OK");
        TestSdk.await(() -> GroupInfoEndpoints.reports(server).size() == 1);
        assertEquals("spam", GroupInfoEndpoints.reports(server).get(0).get("reason"));
        TestSdk.await(() -> "Reported. Thank you.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addsAFriendToAPrivateGroup() throws Exception {
        Group g = group("private", server.state().addUser("Owner", null, null));
        User pal = server.state().addUser("Pal", null, null);
        server.state().addContact(me, pal);
        ChatGroupInfoActivity a = openInfo(g);
        view(a, "lobi_chat_group_info_add_friend").performClick();
        // The contact list shows pal, the only contact; tapping the row opens pal's profile, whose
        // add button plus OK puts pal into the group.
        ContactListActivity contacts = start(ContactListActivity.class);
        ListView list = view(contacts, "lobi_contact_list");
        TestSdk.await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        ProfileActivity profile = start(ProfileActivity.class);
        view(profile, "lobi_profile_profile_activity_add_friend").performClick();
        TestSdk.tap(ShadowDialog.getLatestDialog(), "OK");
        TestSdk.await(() -> g.members.contains(pal));
    }

    @Test
    public void rowsAndEditingFollowTheRole() throws Exception {
        User owner = server.state().addUser("Owner", null, null);
        Group pub = server.state().addGroup("Pub", "", "public", null, owner, null, server.baseUrl());
        ChatGroupInfoActivity a = openInfo(pub);
        // A non-member of a public group gets no edit button and no leave or delete row.
        assertNull(a.editButton);
        assertEquals(View.GONE, view(a, "lobi_chat_group_info_delete_group_container").getVisibility());

        server.state().join(pub, me);
        // Each openInfo call opens a fresh chat and info screen and replaces the chat field.
        a = openInfo(pub);
        a.editButton.performClick();
        assertEquals(View.GONE, view(a, "lobi_chat_group_info_name_edit").getVisibility());
        // A member who does not own the public group edits no name, changes no icon and cannot add
        // friends.
        assertEquals(View.GONE, a.profileCover.getIconChangeButton().getVisibility());
        assertEquals(View.GONE, view(a, "lobi_chat_group_info_add_friend_container").getVisibility());
        assertTrue(row(a, "Leave this public group"));

        a = openInfo(group("private", owner));
        a.editButton.performClick();
        // In a private group a member who is not the owner can edit the name and add friends.
        assertEquals(View.VISIBLE, view(a, "lobi_chat_group_info_name_edit").getVisibility());
        assertEquals(View.VISIBLE, view(a, "lobi_chat_group_info_add_friend").getVisibility());
        assertTrue(row(a, "Leave this group"));
        assertTrue(row(openInfo(group("private", me)), "Delete this group"));
    }

    /**
     * True when the leave/delete row contains a view with that exact label, telling leave from
     * delete wording.
     */
    static boolean row(Activity a, String label) {
        return TestSdk.find(view(a, "lobi_chat_group_info_delete_group"), label) != null;
    }

    /**
     * Depth-first and pre-order, so the first match nearest the top of the tree is returned; null
     * when the tree has none.
     */
    static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), cls);
            if (f != null) return f;
        }
        return null;
    }
}
