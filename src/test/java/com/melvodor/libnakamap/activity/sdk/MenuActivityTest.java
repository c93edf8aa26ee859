/*
 * Robolectric tests for MenuActivity, opened either by navigation path or from the home screen's
 * overflow popup, against the stub API server. They cover the profile row and its refresh after a
 * rename, and the setting switches and blocked-user edits that reach the server. Also covered are
 * the help, terms, acknowledgment, blog and feedback links, logout with its confirmation, and the
 * companion-app row. The shared ShadowApplication queue carries each started intent from the menu
 * to the test, which builds the next activity from it.
 */
package com.melvodor.libnakamap.activity.sdk;

import static com.melvodor.nakamap.sdk.TestSdk.await;
import static com.melvodor.nakamap.sdk.TestSdk.find;
import static com.melvodor.nakamap.sdk.TestSdk.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.activity.setting.WebViewSetting;
import com.melvodor.libnakamap.components.CustomCheckbox;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.nakamap.sdk.activity.NakamapActivity;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.MenuEndpoints;
import com.melvodor.stub.Request;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private ApiServer server;
    private ShadowApplication app;
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        app = shadowOf(RuntimeEnvironment.getApplication());
        me = TestSdk.signUp("Mia");
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    private Intent next() {
        return app.getNextStartedActivity();
    }

    /**
     * Labels are looked up from the app's own string resources by name, so assertions match
     * whatever text the resources hold.
     */
    private static String text(String name) {
        return RuntimeEnvironment.getApplication().getString(ResourceLookup.getResourceId("string", name));
    }

    private static View view(Activity a) {
        return a.getWindow().getDecorView();
    }

    private MenuActivity open() throws Exception {
        ActivityNavigation.openPath("/menu");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next()).setup().get();
        // The switches show the settings once their reply has come.
        TestSdk.settle();
        return menu;
    }

    private static ListRow row(Activity a, String id) {
        return (ListRow) a.findViewById(ResourceLookup.getResourceId("id", id));
    }

    /**
     * Component 2 of a settings row is its CustomCheckbox.
     */
    private static boolean checked(ListRow row) {
        return ((CustomCheckbox) row.getComponent(2)).isChecked();
    }

    /** The home screen as a game opens it, through the launcher. */
    private ActivityController<GroupListActivity> home() throws Exception {
        // showChatView starts the launcher activity, and building that one starts the home screen,
        // hence the wait for a second started intent.
        Nakamap.showChatView();
        Robolectric.buildActivity(NakamapActivity.class, next()).setup();
        await(() -> app.peekNextStartedActivity() != null);
        return Robolectric.buildActivity(GroupListActivity.class, next()).setup();
    }

    /** The overflow button, then the popup's menu row. */
    private MenuActivity openFrom(GroupListActivity home) throws Exception {
        ViewGroup bar = (ViewGroup) home.findViewById(ResourceLookup.getResourceId("id", "lobi_action_bar"));
        // The overflow button is the action bar's last child.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertTrue(home.popupMenu.isShowing());
        // Runs pending main-thread work so that the popup's rows exist before one is searched for
        // by its label.
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(home.popupMenu.getContentView(), text("lobi_menu"));
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent intent = next();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    @Test
    public void homeScreenOpensMenuWithProfile() throws Exception {
        File png = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array lets the callback lambda store the status; -1 means no reply yet.
        int[] done = {-1};
        // Uploading an icon first gives the menu's profile row an image, which the wait further
        // below expects as a drawable.
        Nakamap.updateUserIcon(png, (status, json) -> done[0] = status);
        await(() -> done[0] != -1);
        MenuActivity m = openFrom(home().get());
        assertNotNull(find(view(m), me.name));
        ImageView icon = (ImageView) row(m, "lobi_menu_profile").getComponent(0);
        await(() -> icon.getDrawable() != null);
        row(m, "lobi_menu_profile").performClick();
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened for the session user itself.
        assertEquals(me, profile.getSerializableExtra("target"));

        // The account is renamed only on the server. Loading the profile must carry the new name
        // back, and the menu still open must then show it.
        server.state().user(me.uid).name = "Mia Renamed";
        Robolectric.buildActivity(ProfileActivity.class, profile).setup();
        await(() -> find(view(m), "Mia Renamed") != null);
    }

    @Test
    public void switchesGoToServer() throws Exception {
        MenuActivity m = open();
        User u = server.state().user(me.uid);
        String[] names = {"notifications", "searchable", "invitations"};
        // All three switches start checked; each click must clear the mark and store false on the
        // server.
        for (String name : names) {
            ListRow row = row(m, "lobi_menu_" + name);
            assertTrue(checked(row));
            row.performClick();
            await(() -> !checked(row));
            assertFalse(MenuEndpoints.setting(server, name, u));
        }
        // Turning one switch back on must not change the others, so notifications stays false.
        row(m, "lobi_menu_searchable").performClick();
        await(() -> checked(row(m, "lobi_menu_searchable")));
        assertTrue(MenuEndpoints.setting(server, "searchable", u));
        assertFalse(MenuEndpoints.setting(server, "notifications", u));
    }

    @Test
    public void failedSwitchKeepsCheckMark() throws Exception {
        MenuActivity m = open();
        UserInfo.Builder b = new UserInfo.Builder(me);
        // A session token the server does not accept makes the switch request fail. After the
        // toast the mark must still be set, and the latest dialog must no longer be showing.
        b.token = "expired";
        SessionManager.setCurrentUser(b.build());
        ListRow row = row(m, "lobi_menu_notifications");
        row.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(checked(row));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void uncheckedUsersAreSubmitted() throws Exception {
        State st = server.state();
        User u = st.user(me.uid);
        User a = st.addUser("Ann", null, null);
        User b = st.addUser("Bob", null, null);
        User c = st.addUser("Cid", null, null);
        st.block(u, a);
        st.block(u, b);
        st.block(u, c);
        MenuActivity m = open();
        row(m, "lobi_menu_blocked_users").performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && find(view(ShadowDialog.getLatestDialog()), c.name) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // Ann is unchecked once and Cid twice, which checks him again, so only Ann is submitted.
        // The request's users parameter is then a comma followed by Ann's uid, and Bob and Cid
        // stay blocked.
        tapUser(root, a.name);
        tapUser(root, c.name);
        tapUser(root, c.name);
        tap(d, text("lobi_ok"));
        await(() -> !st.blocks(u, a) && !ShadowDialog.getLatestDialog().isShowing());
        List<Request> sent = server.requests("POST", "/1/me/blocking/remove");
        assertEquals("," + a.uid, sent.get(0).param("users"));
        assertTrue(st.blocks(u, b) && st.blocks(u, c));
    }

    private static View view(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private static void tapUser(View root, String name) {
        // The name's text view sits inside the row item, and the item sits directly in the
        // ListView, so the click gives the list the item and its position.
        View item = (View) find(root, name).getParent();
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
    }

    @Test
    public void pagesMailAndBlog() throws Exception {
        MenuActivity m = open();
        row(m, "lobi_menu_help").performClick();
        Intent help = next();
        assertEquals(WebViewSetting.class.getName(), help.getComponent().getClassName());
        WebViewSetting page = Robolectric.buildActivity(WebViewSetting.class, help).setup().get();
        assertNotNull(find(view(page), text("lobisdk_help")));
        // Help and terms each open WebViewSetting and load a URL, while the acknowledgments page
        // is loaded as data that must contain the Apache License text.
        assertEquals("http://sdk-vendor.example/faq", shadowOf(web(page)).getLastLoadedUrl());
        row(m, "lobi_menu_terms").performClick();
        page = Robolectric.buildActivity(WebViewSetting.class, next()).setup().get();
        assertEquals("http://sdk-vendor.example/terms", shadowOf(web(page)).getLastLoadedUrl());
        row(m, "lobi_menu_acknowledgments").performClick();
        page = Robolectric.buildActivity(WebViewSetting.class, next()).setup().get();
        assertTrue(shadowOf(web(page)).getLastLoadDataWithBaseURL().data.contains("Apache License"));
        row(m, "lobi_menu_blog").performClick();
        Intent blog = next();
        assertEquals(Intent.ACTION_VIEW, blog.getAction());
        assertEquals("http://blog.sdk-vendor.example", blog.getDataString());
        row(m, "lobi_menu_feedback").performClick();
        // Feedback starts a chooser; the mail itself is the ACTION_SEND intent held in the
        // chooser's EXTRA_INTENT.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body must name the SDK version, the Android OS and the user's uid.
        assertTrue(body, body.contains("Nakamap  SDK4.00") && body.contains("OS: Android ") && body.contains(me.uid));
    }

    private static WebView web(Activity page) {
        return (WebView) page.findViewById(ResourceLookup.getResourceId("id", "lobi_webview"));
    }

    @Test
    public void logoutAfterConfirming() throws Exception {
        ActivityController<GroupListActivity> controller = home();
        GroupListActivity home = controller.get();
        MenuActivity m = openFrom(home);
        row(m, "lobi_menu_logout").performClick();
        tap(ShadowDialog.getLatestDialog(), text("lobi_cancel"));
        // Cancelling the confirmation keeps the session.
        assertNotNull(SessionManager.getCurrentUser());
        // The home screen asks for its groups and notices again; their replies reach the UI thread
        // only after the user has logged out.
        int asked = server.requests("GET", "/1/notifications").size();
        // Pausing and resuming the home screen makes it request its data again.
        controller.pause().resume();
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ApiClient.getExecutor();
        // Waits at most 500 times 10 ms, until a new notifications request has been recorded and
        // the API executor has no active task.
        for (int i = 0; i < 500 && (server.requests("GET", "/1/notifications").size() == asked
                || requests.getActiveCount() > 0); i++) {
            Thread.sleep(10);
        }
        row(m, "lobi_menu_logout").performClick();
        tap(ShadowDialog.getLatestDialog(), text("lobi_ok"));
        // Confirming clears the session user right away; both activities must then finish.
        assertNull(SessionManager.getCurrentUser());
        await(() -> m.isFinishing() && home.isFinishing());
    }

    @Test
    public void companionApp() throws Exception {
        MenuActivity m = open();
        row(m, "lobi_menu_login").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Without the companion app installed, the row offers a download, and OK starts a store
        // link.
        assertNotNull(find(view(d), text("lobisdk_download_lobi")));
        tap(d, text("lobi_ok"));
        assertEquals("market://details?id=com.melvodor.nakamap", next().getDataString());
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.melvodor.nakamap";
        // Once the companion package is installed, the same row starts a switch deep link carrying
        // the client id and a token.
        shadowOf(m.getPackageManager()).installPackage(pkg);
        row(m, "lobi_menu_login").performClick();
        await(() -> app.peekNextStartedActivity() != null);
        assertTrue(next().getDataString().startsWith("nakamapapp://switch?client_id=test-client&token="));
    }
}
