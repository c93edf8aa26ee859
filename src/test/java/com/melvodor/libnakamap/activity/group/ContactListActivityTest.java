/*
 * One Robolectric test shows a group lead's contacts on the contact list for a group and adds one
 * of them to the group through their profile. A fresh stub server, a signed-up lead, three
 * contacts and a private group are set up inside the test, and the screen is opened through
 * ActivityNavigation with a path and group id. The profile opened from the list must offer adding
 * to the group, confirm through a dialog and, once the stub server records the member, hide the
 * button and show a toast.
 */
package com.melvodor.libnakamap.activity.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.ContactInfo;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    private static View view(android.app.Activity a, String id) {
        return a.findViewById(ResourceLookup.getResourceId("id", id));
    }

    @Test
    public void friendsSortedByNameAndOneIsAddedToTheGroup() throws Exception {
        // Setup lives inside the test rather than in a @Before method.
        ApiServer server = TestSdk.setUp();
        State state = server.state();
        UserInfo me = TestSdk.signUp("Lead");
        User self = state.user(me.uid);
        List<User> friends = new ArrayList<User>();
        List<String> names = new ArrayList<String>();
        for (String name : new String[] {"carol", "Bob", "alice"}) {
            // Inserting at index 0 reverses creation order, so friends and names end as alice,
            // Bob, carol; the list is expected to show that order, which sorts without regard to
            // case.
            friends.add(0, state.addUser(name, null, null));
            state.addContact(self, friends.get(0));
            names.add(0, friends.get(0).name);
        }
        Group team = state.addGroup("Team", "", "private", null, self, null, server.baseUrl());
        Bundle bundle = new Bundle();
        // The path picks the contact list screen and gid names the group that contacts are offered
        // for.
        bundle.putString("path", "/contacts");
        bundle.putString("gid", team.uid);
        ActivityNavigation.open(bundle);
        ContactListActivity a = Robolectric.buildActivity(ContactListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView list = (ListView) view(a, "lobi_contact_list");
        TestSdk.await(() -> list.getCount() == 3);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            shown.add(((ContactInfo) list.getItemAtPosition(i)).name);
        }
        assertEquals(names, shown);
        // Loading the list also stores all three contacts in the session.
        assertEquals(3, SessionManager.getContacts().size());
        // Position 1 is Bob, which is friends.get(1) below.
        list.performItemClick(null, 1, 1);
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView add = (TextView) view(p, "lobi_profile_profile_activity_add_friend");
        TestSdk.await(() -> add.isShown());
        assertEquals("Add to the group", add.getText().toString());
        add.performClick();
        // Adding asks for confirmation in a dialog before anything is sent.
        TestSdk.tap(ShadowDialog.getLatestDialog(), "OK");
        // Both conditions are polled together, since the stub records the member before the screen
        // hides the button.
        TestSdk.await(() -> team.members.contains(friends.get(1)) && !add.isShown());
        assertEquals("Added to the group.", ShadowToast.getTextOfLatestToast());
    }
}
