/*
 * Maps route path strings to the Activity classes that show them. A private constructor fills one
 * table once, and lookups through the ActivityNavigation.Navigator interface read from it. A
 * single instance is created when the class is initialized and handed out by getInstance, so every
 * caller reads the same table. The root path "/" depends on a runtime check and maps either to a
 * class loaded by name or to GroupListActivity.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;

import com.melvodor.libnakamap.activity.chat.ChatActivity;
import com.melvodor.libnakamap.activity.chat.ChatEditActivity;
import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.activity.chat.ChatMemberActivity;
import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;
import com.melvodor.libnakamap.activity.community.CommunityActivity;
import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;
import com.melvodor.libnakamap.activity.friend.SearchFriendActivity;
import com.melvodor.libnakamap.activity.group.ContactListActivity;
import com.melvodor.libnakamap.activity.group.CreateNewGroupActivity;
import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.activity.invitation.InvitationWebViewActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsActivity;
import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsVisibilityActivity;
import com.melvodor.libnakamap.activity.sdk.MenuActivity;
import com.melvodor.libnakamap.activity.setting.WebViewSetting;
import com.melvodor.libnakamap.activity.stamp.StampActivity;

import java.util.HashMap;
import java.util.Map;

public final class ActivityRouter implements ActivityNavigation.Navigator {

    /**
     * Created eagerly during class initialization, so the table is complete before getInstance can
     * return it.
     */
    private static final ActivityNavigation.Navigator instance = new ActivityRouter();
    private final Map<String, Class<? extends Activity>> routes;

    public static ActivityNavigation.Navigator getInstance() {
        return instance;
    }

    /**
     * The table is only written here; if put is given a key that is already present, it replaces
     * the earlier class.
     */
    private ActivityRouter() {
        routes = new HashMap<String, Class<? extends Activity>>();

        // chat
        if (NakamapUtils.isNoahAvailable()) {
            try {
                // The cast is unchecked, so the compiler does not verify that the loaded class
                // extends Activity.
                routes.put("/", (Class<? extends Activity>) Class.forName("com.melvodor.nakamap.sdk.noah.NoahGroupListActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            routes.put("/", GroupListActivity.class);
        }
        routes.put("/chat", ChatActivity.class);
        routes.put("/chat/reply", ChatReplyActivity.class);
        routes.put("/chat/edit", ChatEditActivity.class);

        // profile
        routes.put("/profile", ProfileActivity.class);

        routes.put("/search_friend", SearchFriendActivity.class);

        // group info
        routes.put("/chat/info", ChatGroupInfoActivity.class);
        routes.put("/chat/info/members", ChatMemberActivity.class);
        routes.put("/chat/stamp", StampActivity.class);

        routes.put("/contacts", ContactListActivity.class);
        routes.put("/search_friend", SearchFriendActivity.class);
        routes.put("/menu", MenuActivity.class);
        routes.put("/new", CreateNewGroupActivity.class);

        // webview setting
        routes.put("/settings/webview", WebViewSetting.class);
        // webview community
        routes.put("/community/webview", WebViewSetting.class);
        // community
        routes.put("/community", CommunityActivity.class);

        routes.put("/profile/public_groups", ProfilePublicGroupsActivity.class);
        routes.put("/profile/public_groups_visibility", ProfilePublicGroupsVisibilityActivity.class);
        routes.put("/community/search", SearchCommunityActivity.class);

        routes.put("/invitation", InvitationWebViewActivity.class);
    }

    @Override
    public final Class<? extends Activity> getActivityClass(String routePath) {
        return routes.get(routePath);
    }
}
