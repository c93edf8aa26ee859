/*
 * Runs the public and private group-list loaders on the test thread, using fragments that were
 * created but never attached. Both results must still be stored in PreferenceStore under the list
 * kind and the user's uid.
 */
package com.melvodor.nakamap.sdk;

import static org.junit.Assert.assertEquals;

import com.melvodor.stub.ApiServer;
import com.melvodor.stub.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupListLoadTest {
    /** What a test leaves running ends before the next one starts. */
    @After
    public void tearDown() throws Exception {
        TestSdk.settle();
    }

    /** The home screen was left while the pages loaded: both lists are still kept. */
    @Test
    public void groupsThatArriveAfterTheScreenLeftAreKept() throws Exception {
        ApiServer server = TestSdk.setUp();
        UserInfo me = TestSdk.signUp("Eve");
        User owner = server.state().user(me.uid);
        server.state().addGroup("Open", "", "public", null, owner, null, server.baseUrl());
        server.state().addGroup("Closed", "", "private", null, owner, null, server.baseUrl());
        PublicGroupListFragment publicList = new PublicGroupListFragment();
        // The fragment is never attached, so its context is set by hand before the load runs.
        publicList.context = RuntimeEnvironment.getApplication();
        new GroupLoadTask(publicList, me, false).run();
        GroupListFragment privateList = new GroupListFragment();
        privateList.context = RuntimeEnvironment.getApplication();
        new FetchGroupsRunnable(privateList, me, false).run();
        // Cached lists are looked up by kind ("public" or "private") and by uid, and each holds
        // the one group of that visibility.
        assertEquals("Open", PreferenceStore.getGroupList("public", me.uid).groups.get(0).getName());
        assertEquals("Closed", PreferenceStore.getGroupList("private", me.uid).groups.get(0).getName());
    }
}
