package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asynchronous REST calls. Each call returns at once; the request runs on the shared executor
 * and its callback is called on that worker thread.
 */
public final class ApiClient {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private ApiClient() {
    }

    /**
     * The application context the SDK was set up with; null before setup.
     */
    public static Context getContext() {
        Nakamap client = Nakamap.sharedClient();
        return client == null ? null : client.getContext();
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static void showError(final Activity activity, int errorCode) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, ResourceLookup.getResourceId("string", "lobi_something_wrong"),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    static void createUser(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/signup", params, ApiResponses.CreateUserResponseParser.create(), callback);
    }

    /**
     * token, [category] (none: the top categories), [page] (next page token).
     */
    public static void getPublicCategory(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/public_category", params, ApiResponses.PublicCategoryResponseParser.create(), callback);
    }

    /**
     * Every category a public group can be created in, as the items of one category.
     */
    public static void getAllCategories(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/public_category/all", params, ApiResponses.PublicCategoryResponseParser.create(), callback);
    }

    /**
     * token, q, [category] (none: all public groups).
     */
    public static void searchPublicGroups(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/public_groups/search", params, ApiResponses.SearchResponseParser.create(), callback);
    }

    /**
     * token, uid (the group, goes into the path), [reply_to].
     */
    public static void joinGroup(Map<String, String> params, ApiCallback<?> callback) {
        executor.execute(new GroupJoinV2Request(params, callback));
    }

    /**
     * token, name, description, public ("1" or "0"), category (a public group's).
     */
    public static void createGroup(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/create", params, ApiResponses.GroupResponseParser.create(), callback);
    }

    /**
     * token, [count], [page]: a page of the user's groups.
     */
    public static void requestGroups(Map<String, String> params, ApiCallback<ApiResponses.GroupsResponse> callback) {
        get("/3/groups", params, ApiResponses.GroupsResponseParser.create(), callback);
    }

    /**
     * token: the current user's own profile.
     */
    public static void getMe(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/me", params, ApiResponses.ProfileResponseParser.create(), callback);
    }

    /**
     * token, uid (the group): joins a public group from its chat.
     */
    public static void joinPublic(Map<String, String> params, ApiCallback<?> callback) {
        executor.execute(new GroupJoinRequest(params, callback));
    }

    /**
     * token, uid (the group).
     */
    public static void getPublicGroup(Map<String, String> params, ApiCallback<?> callback) {
        get("/2/group/:uid", params, ApiResponses.GroupResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), count, [older_than] (a chat id): the newest chats, or those before it.
     */
    public static void getChats(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/group/:uid/chats", params, ApiResponses.ChatResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), type, message, [image] (a picture file), [image_type], [reply_to].
     */
    public static void postChat(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/chat", params, ApiResponses.GenericResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), id (the chat).
     */
    public static void deleteChat(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/chat/remove", params, ApiResponses.ChatDeleteResponseParser.create(), callback);
    }

    /**
     * token, user (the reported user's uid), reason.
     */
    public static void reportUser(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/user/report", params, ApiResponses.ReportResponseParser.create(), callback);
    }

    /**
     * token, uid (the user): another user's profile.
     */
    public static void getUser(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/user/:uid", params, ApiResponses.ProfileResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), id (the chat): the chat and its replies.
     */
    public static void getChatReplies(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/group/:uid/chat/replies", params, ApiResponses.ChatRepliesResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), type ("normal" or "shout"), image (the stamp's url), image_type "stamp",
     * message "", [reply_to]: a stamp is posted as a chat.
     */
    public static void postStamp(Map<String, String> params, ApiCallback<?> callback) {
        postChat(params, callback);
    }

    /**
     * token: every stamp, with whether the user may post it.
     */
    public static void getStamps(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/stamps", params, ApiResponses.StampsResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), [name], [description]: only the changed ones.
     */
    public static void updateGroup(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid", params, ApiResponses.GroupUpdateResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), icon (a picture file).
     */
    public static void updateGroupIcon(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/icon", params, ApiResponses.GroupResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), wallpaper (a picture file).
     */
    public static void updateGroupWallpaper(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/wallpaper", params, ApiResponses.GroupUpdateResponseParser.create(), callback);
    }

    /**
     * token, uid (the group): back to the default wallpaper.
     */
    public static void deleteWallpaper(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/wallpaper/remove", params, ApiResponses.GenericResponseParser.create(), callback);
    }

    /**
     * token, on ("1" or "0").
     */
    public static void updateNewsNotice(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/me/notice/news", params, ApiResponses.NewsNoticeResponseParser.create(), callback);
    }

    /**
     * token, on ("1" or "0").
     */
    public static void updateFriendsNotice(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/me/notice/friends", params, ApiResponses.FriendsNoticeResponseParser.create(), callback);
    }

    /**
     * token, event, [group].
     */
    public static void postAppEvent(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/app/event", params, ApiResponses.PostEventResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), members_count (a page's size), [page] (from 1): the group with a page
     * of its members.
     */
    public static void getGroupMembers(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/group/:uid/members", params, ApiResponses.GroupResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), users (comma-separated user uids).
     */
    public static void addGroupMembers(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/members", params, ApiResponses.StatusResponseParser.create(), callback);
    }

    /**
     * token, uid (the group).
     */
    public static void getInvitationUrl(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/group/:uid/invitation", params, ApiResponses.InvitationResponseParser.create(), callback);
    }

    /**
     * token, uid (a public group): tells the notice groups the user is in about it.
     */
    public static void notifyNoticeGroup(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/notice", params, ApiResponses.GenericResponseParser.create(), callback);
    }

    /**
     * token, uid (the group): the user leaves it.
     */
    public static void partGroup(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/part", params, ApiResponses.GenericResponseParser.create(), callback);
    }

    /**
     * token, uid (the group): its owner deletes it.
     */
    public static void deleteGroup(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/remove", params, ApiResponses.GenericResponseParser.create(), callback);
    }

    /**
     * token, group (the group's uid), reason.
     */
    public static void reportGroup(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/report", params, ApiResponses.ReportResponseParser.create(), callback);
    }

    /**
     * token: the menu's switches.
     */
    public static void getMenuData(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/me/settings", params, ApiResponses.MenuDataParser.create(), callback);
    }

    /**
     * token, name ("notifications", "searchable" or "invitations"), on ("1" or "0").
     */
    public static void updateSetting(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/me/settings", params, ApiResponses.GenericResponseParser.create(), callback);
    }

    /**
     * token: the users the user blocks.
     */
    public static void getBlockedUsers(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/me/blocking", params, ApiResponses.MenuResponseParser.create(), callback);
    }

    /**
     * token, users (user uids, each after a comma): no longer blocked.
     */
    public static void unblockUsers(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/me/blocking/remove", params, ApiResponses.UserListResultParser.create(), callback);
    }

    /**
     * token, client_id: the companion app's link that takes over the session.
     */
    public static void requestAppSwitch(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/app_switch", params, ApiResponses.AppSwitchResponseParser.create(), callback);
    }

    /**
     * token, uid (the inviting user), [group]: accepts an invitation link; a group's reply is
     * the group joined, a user's (added to the contacts) has none.
     */
    static void acceptInvitation(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/invitation/accept", params, params.containsKey("group")
                ? ApiResponses.GroupResponseParser.create() : ApiResponses.GenericResponseParser.create(), callback);
    }

    /**
     * token: a bind token for the companion app's sub-account auth.
     */
    public static void postBindStart(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/auth/bind_start", params, ApiResponses.AuthBindResponseParser.create(), callback);
    }

    /**
     * token, name, description: the user's own profile.
     */
    public static void updateProfile(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/me/profile", params, ApiResponses.ProfileResponseParser.create(), callback);
    }

    /**
     * token, icon (a picture file).
     */
    public static void updateProfileIcon(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/me/icon", params, ApiResponses.ProfileResponseParser.create(), callback);
    }

    /**
     * token, cover (a picture file).
     */
    public static void updateProfileCover(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/me/cover", params, ApiResponses.ProfileResponseParser.create(), callback);
    }

    /**
     * token: the user's contacts.
     */
    public static void getContacts(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/me/contacts", params, ApiResponses.ContactsResponseParser.create(), callback);
    }

    /**
     * token, users (comma-separated user uids).
     */
    public static void addContacts(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/me/contacts", params, ApiResponses.StatusResponseParser.create(), callback);
    }

    /**
     * token, users (comma-separated user uids).
     */
    public static void removeContacts(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/me/contacts/remove", params, ApiResponses.StatusResponseParser.create(), callback);
    }

    /**
     * token, users (comma-separated user uids).
     */
    public static void blockUsers(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/me/blocking", params, ApiResponses.StatusResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), target_user: its owner removes that member.
     */
    public static void removeGroupMember(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/members/remove", params, ApiResponses.StatusResponseParser.create(), callback);
    }

    /**
     * token, user: the private group of the two users.
     */
    public static void startPrivateChat(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/private_chat", params, ApiResponses.GroupResponseParser.create(), callback);
    }

    /**
     * token, q: users whose name holds q.
     */
    public static void getUserSearch(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/users/search", params, ApiResponses.UserSearchResponseParser.create(), callback);
    }

    /**
     * token, uid (the user), [page] (from 1): a page of the public groups shown on that user's profile.
     */
    public static void getUserPublicGroups(Map<String, String> params, ApiCallback<?> callback) {
        get("/1/user/:uid/public_groups", params, ApiResponses.PublicGroupsResponseParser.create(), callback);
    }

    /**
     * token, uid (the group), level (2 shown on the profile, 0 hidden).
     */
    public static void postGroupVisibility(Map<String, String> params, ApiCallback<?> callback) {
        post("/1/group/:uid/visibility", params, ApiResponses.VisibilityResponseParser.create(), callback);
    }

    static void get(String path, Map<String, String> params, UrlBuilder.ResponseParser<?> parser,
            ApiCallback<?> callback) {
        executor.execute(new Call("GET", path, params, parser, callback));
    }

    static void post(String path, Map<String, String> params, UrlBuilder.ResponseParser<?> parser,
            ApiCallback<?> callback) {
        executor.execute(new Call("POST", path, params, parser, callback));
    }

    /**
     * One request. A ":uid" in the path is filled from the uid param, which then is not sent again.
     */
    private static final class Call implements Runnable {
        final String method;
        final String path;
        final Map<String, String> params;
        final UrlBuilder.ResponseParser<?> parser;
        @SuppressWarnings("rawtypes")
        final ApiCallback callback;

        Call(String method, String path, Map<String, String> params, UrlBuilder.ResponseParser<?> parser,
                ApiCallback<?> callback) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.parser = parser;
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            try {
                String p = path;
                if (p.contains(":uid")) {
                    p = p.replace(":uid", String.valueOf(params.remove("uid")));
                }
                Context context = getContext();
                HttpUriRequest request;
                if ("GET".equals(method)) {
                    Uri.Builder builder = UrlBuilder.buildUri(context, p, params);
                    request = UrlBuilder.createRequest(context, "GET", builder.build().toString());
                } else {
                    Uri.Builder builder = UrlBuilder.buildUri(context, p);
                    request = UrlBuilder.createRequest(context, "POST", builder.build().toString(), params);
                }
                UrlBuilder.ErrorHolder errorHolder = new UrlBuilder.ErrorHolder();
                Object response = UrlBuilder.execute(context, request, errorHolder, parser);
                if (errorHolder.getException() != null) {
                    callback.onError(errorHolder.getException());
                } else if (response == null) {
                    callback.onError(errorHolder.getErrorCode(), errorHolder.getMessage());
                } else {
                    callback.onResponse(response);
                }
            } catch (IOException e) {
                e.printStackTrace();
                callback.onError(e);
            }
        }
    }

    /**
     * Base of every API callback. By default a response dismisses the progress dialog and an
     * error shows a toast; UI work is posted to the main thread.
     */
    public static class ApiCallback<T> {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        protected Context context;
        LoadingDialog progressDialog;

        public ApiCallback(Context context) {
            this.context = context;
        }

        public void setProgress(LoadingDialog dialog) {
            progressDialog = dialog;
        }

        public void runOnUiThread(Runnable runnable) {
            mainHandler.post(runnable);
        }

        public void onResponse(T response) {
            if (progressDialog != null) {
                runOnUiThread(new ProgressDismissTask(this));
            }
        }

        /**
         * message is the raw error body; the lines of its "error" array are shown.
         */
        public void onError(int code, String message) {
            StringBuilder sb = new StringBuilder();
            try {
                JSONArray errors = new JSONObject(message).optJSONArray("error");
                for (int i = 0; errors != null && i < errors.length(); i++) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(errors.optString(i, ""));
                }
            } catch (Exception e) {
                // not JSON: the generic text is shown
            }
            runOnUiThread(new ShowErrorMessageTask(this, code, sb));
        }

        public void onError(Throwable t) {
            runOnUiThread(new ShowErrorTask(this));
        }
    }
}
