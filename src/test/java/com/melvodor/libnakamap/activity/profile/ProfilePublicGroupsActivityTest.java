/*
 * Robolectric tests for the public-groups list reached from a profile and for the screen that sets
 * which of one's own public groups are visible. Both run against the stub server, reuse
 * ProfileActivityTest's helpers to open profiles and build activities from started intents, and
 * check the visibility values stored in the server State.
 */
package com.melvodor.libnakamap.activity.profile;

import static com.melvodor.libnakamap.activity.profile.ProfileActivityTest.next;
import static com.melvodor.libnakamap.activity.profile.ProfileActivityTest.open;
import static com.melvodor.libnakamap.activity.profile.ProfileActivityTest.text;
import static com.melvodor.libnakamap.activity.profile.ProfileActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.community.CommunityActivity;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfilePublicGroupsActivityTest {
    private ApiServer server;
    private State state;
    private UserInfo me;
    private User self;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        state = server.state();
        me = TestSdk.signUp("Mika");
        self = state.user(me.uid);
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    /**
     * The await condition needs an adapter with at least one row, so this helper cannot be used on
     * a screen that stays empty.
     */
    private ListView list(android.app.Activity a, String id) throws Exception {
        ListView list = (ListView) view(a, id);
        TestSdk.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void allPublicGroupsPageByPageAndATapOpensOne() throws Exception {
        User hana = state.addUser("Hanako", null, null);
        // Twenty-three groups are more than one page: the profile shows "20+", and the full list
        // needs a second load.
        for (int i = 0; i < 23; i++) {
            state.addGroup("Club" + i, "", "public", null, hana, null, server.baseUrl());
        }
        ProfileActivity p = open(me, hana, null);
        TestSdk.await(() -> "20+".equals(text(p, "lobi_profile_public_groups_count")));
        view(p, "lobi_profile_public_groups_more").performClick();
        ProfilePublicGroupsActivity a = Robolectric.buildActivity(ProfilePublicGroupsActivity.class, next()).setup().get();
        ListView list = list(a, "lobi_profile_public_groups_list");
        // Reports rows 15 to 20 (first visible 15, six visible) out of the current count; the wait
        // that follows expects the adapter to reach all 23 groups.
        shadowOf(list).getOnScrollListener().onScroll(list, 15, 6, list.getCount());
        TestSdk.await(() -> ProfilePublicGroupsActivity.getGroupsAdapter(a).getCount() == 23);
        // Position 22 is the last group, the one that came with the second load.
        list.performItemClick(null, 22, 22);
        TestSdk.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = next();
        assertEquals(List.of(ProfilePublicGroupsActivity.getGroupsAdapter(a).getGroupAt(22).getUid(), "Public"),
                List.of(chat.getStringExtra("gid"), chat.getStringExtra("type")));
    }

    private static ProfilePublicGroupsVisibilityActivity visibility() {
        ActivityNavigation.openPath("/profile/public_groups_visibility");
        return Robolectric.buildActivity(ProfilePublicGroupsVisibilityActivity.class, next()).setup().get();
    }

    /**
     * The row's third component, index 2, is its check box; checked means the group is listed as
     * shown.
     */
    private static boolean checked(ListView list, int position) {
        return ((CheckBox) ((ListRow) list.getAdapter().getView(position, null, list)).getComponent(2)).isChecked();
    }

    @Test
    public void ownGroupsAreShownOrHidden() throws Exception {
        Group shown = state.addGroup("Shown", "", "public", null, self, null, server.baseUrl());
        Group friendsOnly = state.addGroup("Friends", "", "public", null, self, null, server.baseUrl());
        state.setVisibility(self, friendsOnly, 1);
        // Lowering updatedAt makes Friends the older group, and the assertions expect it in row 1,
        // below Shown.
        friendsOnly.updatedAt -= 10;
        view(open(me, self, null), "lobi_profile_visibility_setting").performClick();
        ProfilePublicGroupsVisibilityActivity a = Robolectric.buildActivity(ProfilePublicGroupsVisibilityActivity.class,
                next()).setup().get();
        ListView list = list(a, "lobi_profile_visibility_list");
        assertEquals(List.of(true, false), List.of(checked(list, 0), checked(list, 1)));
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is tapped once; the server must then hold 0 for Shown and 2 for Friends.
            list.getOnItemClickListener().onItemClick(list, row, i, i);
        }
        TestSdk.await(() -> state.visibility(self, shown) == 0 && state.visibility(self, friendsOnly) == 2);
        // A freshly opened screen must read the new values back, with the check marks swapped.
        ListView again = list(visibility(), "lobi_profile_visibility_list");
        assertEquals(List.of(false, true), List.of(checked(again, 0), checked(again, 1)));
    }

    @Test
    public void noPublicGroupLeadsToTheCommunity() throws Exception {
        // The new user owns no public group, so the empty view shows, with a link that starts
        // CommunityActivity.
        ProfilePublicGroupsVisibilityActivity a = visibility();
        View empty = view(a, "lobi_profile_visibility_empty");
        TestSdk.await(() -> empty.isShown());
        view(a, "lobi_profile_visibility_community").performClick();
        assertEquals(CommunityActivity.class.getName(), next().getComponent().getClassName());
    }
}
