package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;

import com.melvodor.libnakamap.activity.chat.ChatActivity;
import com.melvodor.libnakamap.activity.invitation.InvitationActivity;
import com.melvodor.libnakamap.activity.invitation.InvitationWebViewActivity;
import com.melvodor.libnakamap.components.CustomTextView;
import com.melvodor.nakamap.sdk.unity.NakamapBridge;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    private ApiServer server;
    private State st;
    private ShadowApplication app;
    private User me;
    private User owner;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        st = server.state();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // me is the stub's record for the signed-in user, and owner is a second user who owns the
        // groups and invitation codes.
        me = st.user(TestSdk.signUp("Ivy").uid);
        owner = st.addUser("Oto", null, null);
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    private Intent next() {
        return app.getNextStartedActivity();
    }

    private static WebView web(Activity a) {
        return (WebView) a.findViewById(ResourceLookup.getResourceId("id", "lobi_webview"));
    }

    /** Opens the page as its web view would and taps the page's nakamap: link. */
    private InvitationWebViewActivity tapPageLink(Intent intent) throws Exception {
        assertEquals(InvitationWebViewActivity.class.getName(), intent.getComponent().getClassName());
        InvitationWebViewActivity page = Robolectric.buildActivity(InvitationWebViewActivity.class, intent).setup().get();
        assertTrue(TestSdk.find(page.getWindow().getDecorView(), "Invitation") != null);
        String html;
        // The shadow web view only records the URL it was asked to load, so the test fetches the
        // HTML itself.
        try (InputStream in = new URL(shadowOf(web(page)).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"(nakamap:[^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        // Links in the HTML attribute have & escaped as &amp;, which is undone before handing them
        // over; true means the client handled the link itself.
        assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), link.group(1).replace("&amp;", "&")));
        TestSdk.tap(ShadowDialog.getLatestDialog(), "OK");
        return page;
    }

    @Test
    public void linkInMessageJoinsGroup() throws Exception {
        Group g = st.addGroup("Club", "", "private", null, owner, null, server.baseUrl());
        String url = server.baseUrl() + "/invite/" + st.invitationCode(g);
        CustomTextView text = new CustomTextView(RuntimeEnvironment.getApplication(), null);
        text.setOnTextLinkClickedListener(TextLinkListenerFactory.createTextLinkListener("/invitation", " "));
        text.setText("come " + url);
        Spanned spanned = (Spanned) text.getText();
        // The link is followed twice and the group keeps two members, so joining again adds no
        // one. Only the second round's chat intent carries CLEAR_TOP.
        for (int round = 0; round < 2; round++) {
            spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
            InvitationWebViewActivity page = tapPageLink(next());
            TestSdk.await(() -> page.isFinishing());
            assertEquals(2, g.members.size());
            Intent chat = next();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(g.uid, chat.getStringExtra("gid"));
            assertEquals(round == 1, (chat.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // Takes the further intent started after the chat, so the next round reads its own
            // intents first.
            next();
        }
    }

    @Test
    public void gameOpensUserInvitation() throws Exception {
        // An invitation code for a user rather than a group leads to a contact between the two
        // users.
        NakamapBridge.NakamapOpenInvite(st.invitationCode(owner));
        tapPageLink(next());
        TestSdk.await(() -> st.contact(me, owner) != null);
    }

    @Test
    public void deepLinkOpensPageOnDismiss() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nakamap://invited?code=abc1"));
        Activity a = Robolectric.buildActivity(InvitationActivity.class, link).setup().get();
        // Nothing starts until the dialog's OK. After that the web page opens with the link's
        // code, and the deep-link activity finishes.
        assertNull(next());
        TestSdk.tap(ShadowDialog.getLatestDialog(), "OK");
        TestSdk.await(() -> app.peekNextStartedActivity() != null);
        Intent page = next();
        assertEquals(InvitationWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("abc1", page.getStringExtra("code"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void linkParsing() {
        Bundle b = LinkParser.parse(Uri.parse("nakamap://invitation?uid=u1&group=g1&joined=1"));
        assertEquals("u1", b.getString("uid"));
        assertEquals("g1", b.getString("group"));
        assertEquals("1", b.getString("joined"));
        // A parameter missing from the link is absent from the bundle, not stored as an empty
        // value.
        assertFalse(LinkParser.parse(Uri.parse("nakamap://invitation?uid=u1")).containsKey("group"));
    }
}
