/*
 * Robolectric tests drive the community screens against a stub API server: the category list, a
 * category's page that loads more groups as it scrolls, joining a public group by tapping it, and
 * searching inside a category or across all of them. setUp starts a fresh server, signs up the
 * user "Me" and adds a separate owner for the groups the tests create. The static helpers next,
 * start, view, tap and openCategory poll through TestSdk.await until an activity start or list row
 * appears, and other test classes reuse them. tearDown settles leftover work so one test's
 * background calls cannot reach the next.
 */
package com.melvodor.libnakamap.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.chat.ChatActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;
import com.melvodor.nakamap.sdk.ActivityNavigation;
import com.melvodor.nakamap.sdk.CacheEntry;
import com.melvodor.nakamap.sdk.CommunityListAdapter;
import com.melvodor.nakamap.sdk.CommunityValue;
import com.melvodor.nakamap.sdk.GroupItem;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.TestSdk;
import com.melvodor.nakamap.sdk.UserInfo;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Group;
import com.melvodor.stub.Request;
import com.melvodor.stub.State;
import com.melvodor.stub.User;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {
    private ApiServer server;
    private State state;
    private UserInfo me;
    private User owner;
    /**
     * A new random suffix for each test instance gives every test its own category id, and titles
     * built from it, among the categories the stub state holds.
     */
    private final String id = "c" + State.randomHex(8);

    @Before
    public void setUp() throws Exception {
        server = TestSdk.setUp();
        state = server.state();
        me = TestSdk.signUp("Me");
        // The groups that groups() creates belong to this user, so "Me" becomes a member only by
        // joining one from the UI.
        owner = state.addUser("Owner", null, null);
    }

    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    public static Intent next() throws Exception {
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals.
        Intent[] i = new Intent[1];
        // getNextStartedActivity consumes the recorded start, so successive calls hand out started
        // activities in order; the poll repeats until one has been recorded.
        TestSdk.await(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return i[0];
    }

    public static <T extends Activity> T start(Class<T> cls) throws Exception {
        Intent intent = next();
        // Fails early with a clear class mismatch before building an activity from the wrong
        // intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static View view(Activity a, String name) {
        return a.findViewById(ResourceLookup.getResourceId("id", name));
    }

    /** The list of the page shown, once it has one. */
    static ListView list(CommunityActivity a) throws Exception {
        // Waits until the pager has at least one page; the page's root view may still be null, in
        // which case the method returns null and callers keep polling.
        TestSdk.await(() -> CommunityActivity.getPagerAdapter(a).getCount() > 0);
        ViewGroup v = (ViewGroup) CommunityActivity.getPagerAdapter(a)
                .getPage(CommunityActivity.getViewPager(a).getCurrentItem()).getView();
        return v == null ? null : (ListView) v.getChildAt(0);
    }

    /** Taps the row of the category or group with the name (once listed). */
    public static void tap(ListView list, String name) throws Exception {
        int[] row = {-1};
        TestSdk.await(() -> {
            ListAdapter ad = list.getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                // Adapter items may come wrapped in a CacheEntry, so the wrapped value is
                // unwrapped before it is compared with category titles or group names.
                Object v = ad.getItem(i) instanceof CacheEntry ? ((CacheEntry<?, ?>) ad.getItem(i)).value : ad.getItem(i);
                if (v instanceof PublicCategoryValue ? ((PublicCategoryValue) v).getTitle().equals(name)
                        : v instanceof GroupItem && ((GroupItem) v).getName().equals(name)) {
                    // The loop does not break, so when several rows match, the last one is tapped.
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // The row index is passed as both position and id, with no row view.
        list.performItemClick(null, row[0], row[0]);
    }

    /** The community as the SDK opens it, showing the category's page. */
    public static CommunityActivity openCategory(String title) throws Exception {
        ActivityNavigation.openPath("/community");
        CommunityActivity a = start(CommunityActivity.class);
        // The category list has to exist before a row can be looked up in it.
        TestSdk.await(() -> list(a) != null);
        tap(list(a), title);
        // Tapping a category moves the pager to page 1; the wait also covers that page's list
        // being built.
        TestSdk.await(() -> CommunityActivity.getViewPager(a).getCurrentItem() == 1 && list(a) != null);
        return a;
    }

    private static boolean titled(Activity a, String title) {
        return TestSdk.find(((ActionBar) view(a, "lobi_action_bar")).getContent(), title) != null;
    }

    /** n public groups of the category, named prefix + i; the last. */
    private Group groups(String prefix, int n, String category) {
        Group g = null;
        for (int i = 0; i < n; i++) {
            // Each group is public, placed in the given category and owned by owner; with n of 0
            // the method returns null.
            g = state.addGroup(prefix + i, "", "public", category, owner, null, server.baseUrl());
        }
        return g;
    }

    @Test
    public void browsesCategoriesPagesToTheEndAndStepsBack() throws Exception {
        state.addCategory(id, "Puzzle " + id, "", null);
        groups("p", 25, id);
        CommunityActivity a = openCategory("Puzzle " + id);
        assertTrue(titled(a, "Puzzle " + id));
        ListView l = list(a);
        CommunityListAdapter ad = CommunityActivity.CategoryFragment.getListAdapter(
                CommunityActivity.getPagerAdapter(a).getPage(1));
        // Before any scrolling, the category page holds 3 rows even though 25 groups exist.
        assertEquals(3, ad.getCount());
        AbsListView.OnScrollListener scroll = shadowOf(l).getOnScrollListener();
        // Clearing here means the assertions below count only the requests that the scrolling
        // sends.
        server.clearRequests();
        for (int n : new int[] {20, 25, 25}) {
            scroll.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            // Reporting the last visible row past the adapter's end asks the page to load more;
            // the counts expected after each pass are 20, then 25, then 25.
            scroll.onScroll(l, 0, ad.getCount() + 1, ad.getCount() + 1);
            TestSdk.await(() -> ad.getCount() == n);
        }
        List<Request> sent = server.requests("GET", "/1/public_category");
        // Only two requests are recorded over three scrolls, so the third scroll at 25 rows must
        // send nothing: the first request carries no page and the second asks for page 2 of this
        // category.
        assertEquals(2, sent.size());
        assertNull(sent.get(0).param("page"));
        assertEquals("2", sent.get(1).param("page"));
        assertEquals(id, sent.get(1).param("category"));

        ((ViewGroup) ((ActionBar) view(a, "lobi_action_bar")).getContent()).getChildAt(0).performClick();
        // Tapping the first child of the action bar content moves the pager back to page 0.
        TestSdk.await(() -> CommunityActivity.getViewPager(a).getCurrentItem() == 0);
        assertTrue(titled(a, "Categories"));
        // Going back also drops the category page, leaving one page.
        assertEquals(1, CommunityActivity.getPagerAdapter(a).getCount());
        // On the category list, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tappedPublicGroupIsJoinedAndItsChatOpens() throws Exception {
        state.addCategory(id, "Sports " + id, "", null);
        Group g = groups("s", 1, id);
        tap(list(openCategory("Sports " + id)), "s0");
        ChatActivity chat = start(ChatActivity.class);
        assertEquals(g.uid, chat.getIntent().getStringExtra("gid"));
        assertEquals("Public", chat.getIntent().getStringExtra("type"));
        // Tapping the public group joins "Me" to it before its chat opens.
        assertTrue(g.members.contains(state.user(me.uid)));
        assertEquals("s0", ((TextView) view(chat, "lobi_chat_title")).getText().toString());
    }

    @Test
    public void aCategoryWithoutItemsIsListedInARecycledGroupRow() {
        CommunityListAdapter ad = new CommunityListAdapter(RuntimeEnvironment.getApplication());
        GroupDetailValue.Builder g = new GroupDetailValue.Builder();
        g.uid = "g1";
        g.name = "Group";
        // A group row is built first and then handed back as convertView for a category with an
        // empty item list.
        ad.addItems(List.of(new CacheEntry<String, CommunityValue>("group", g.build()),
                new CacheEntry<String, CommunityValue>("category", new PublicCategoryValue("c1", "Empty", "", "-1", List.of()))));
        View row = ad.getView(0, null, null);
        // The group row has top padding, but once it is reused for the category the same view
        // comes back with that padding cleared to 0.
        assertTrue(row.getPaddingTop() > 0);
        assertEquals(row, ad.getView(1, row, null));
        assertEquals(0, row.getPaddingTop());
    }

    private SearchCommunityActivity search(Activity a, String q) throws Exception {
        ((SearchBox) view(a, "lobi_search_box")).getEditText().performClick();
        // Tapping the search field opens SearchCommunityActivity rather than taking text in place.
        SearchCommunityActivity s = start(SearchCommunityActivity.class);
        SearchBox box = (SearchBox) view(s, "lobi_search_box");
        server.clearRequests();
        // A one-letter text is set first so the debounce can be seen dropping it in favour of the
        // full query.
        box.getEditText().setText(q.substring(0, 1));
        box.getEditText().setText(q);
        // After 199 ms no search has gone out; one more millisecond brings the wait to 200 ms
        // after the last change, and exactly one request is sent, carrying the full query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertTrue(server.requests("GET", "/1/public_groups/search").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        TestSdk.await(() -> SearchCommunityActivity.getResultAdapter(s).getCount() > 0);
        assertEquals(q, server.requests("GET", "/1/public_groups/search").get(0).param("q"));
        assertEquals(1, server.requests("GET", "/1/public_groups/search").size());
        return s;
    }

    @Test
    public void searchesWithinTheCategoryOrAllAndJoinsTheResult() throws Exception {
        String other = "d" + State.randomHex(8);
        state.addCategory(id, "Racing " + id, "", null);
        state.addCategory(other, "Racing " + other, "", null);
        // Both categories get a group of the same name, so only the search scope tells them apart.
        Group mine = groups("Drift " + id + " ", 1, id);
        groups("Drift " + id + " ", 1, other);
        CommunityActivity a = openCategory("Racing " + id);
        // The query is lowercase while the group names start with "Drift", so the search is
        // expected to ignore case.
        SearchCommunityActivity s = search(a, "drift " + id);
        // Searching from inside a category returns only that category's group.
        assertEquals(1, SearchCommunityActivity.getResultAdapter(s).getCount());
        assertEquals(mine.uid, SearchCommunityActivity.getResultAdapter(s).getGroupItem(0).getId());
        tap((ListView) view(s, "lobi_search_friend_list"), mine.name);
        assertEquals(mine.uid, next().getStringExtra("gid"));
        // Tapping a search result joins it, just as tapping it in the list does.
        assertTrue(mine.members.contains(state.user(me.uid)));
        ((ViewGroup) ((ActionBar) view(s, "lobi_action_bar")).getContent()).getChildAt(0).performClick();
        assertTrue(s.isFinishing());

        a.onBackPressed();
        TestSdk.await(() -> CommunityActivity.getViewPager(a).getCurrentItem() == 0);
        // Started from page 0 instead, the same search spans every category and finds both groups.
        assertEquals(2, SearchCommunityActivity.getResultAdapter(search(a, "drift " + id)).getCount());
    }
}
