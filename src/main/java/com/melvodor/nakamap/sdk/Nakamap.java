/*
 * Static facade between the game and ApiClient: each API call builds a string map, usually
 * starting from tokenParams with the stored user's token, then hands it over with a fixed path, a
 * response parser and a handler that wraps the game's NakamapApiCallback. setup stores the shared
 * instance that getContext and the screen-opening methods read, so it has to run before them.
 * Those methods start the launcher or ranking activity from the stored application context. Lists
 * of external ids travel as one comma-joined string, and the ranking calls skip ApiClient.post and
 * submit request tasks to ApiClient's executor.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvodor.libnakamap.activity.ranking.RankingActivity;
import com.melvodor.nakamap.sdk.activity.NakamapActivity;
import com.melvodor.nakamap.sdk.unity.NakamapBridge;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Public entry point of the SDK. The game sets it up once with setup, and then calls the static
 * methods; every callback-taking call answers through a NakamapApiCallback on the main thread.
 */
public final class Nakamap {

    /**
     * Null until setup runs; showRanking, showChatView and openChatWithGroupIDWithMessage
     * dereference it without a check.
     */
    private static Nakamap sharedClient = null;

    private final Context context;
    final String clientID;
    /**
     * Written by setNewAccountBaseName and visible to the package; no method of this class reads
     * it.
     */
    String newAccountBaseName;

    /**
     * Private, so setup is the only way to create the shared instance.
     */
    private Nakamap(Context context, String clientId) {
        this.context = context;
        this.clientID = clientId;
    }

    /**
     * Keeps the application context and the client id. Must be called before any other SDK call.
     */
    public static void setup(Context context, String clientId) {
        // The application context outlives any activity passed in, so the shared instance ties
        // down no screen; a second call replaces the instance and its client id.
        sharedClient = new Nakamap(context.getApplicationContext(), clientId);
    }

    public static Nakamap sharedClient() {
        return sharedClient;
    }

    /**
     * Returns the application context stored by setup, not the context that was passed to it.
     */
    public Context getContext() {
        return context;
    }

    public void setNewAccountBaseName(String baseName) {
        newAccountBaseName = baseName;
    }

    /**
     * Signed in means a current user is stored.
     */
    public static boolean isSignedIn() {
        return SessionManager.getCurrentUser() != null;
    }

    /**
     * Wipes the local state: the current user and every stored value.
     */
    static void clear() {
        PreferenceStore.clear();
    }

    public static void userReset() {
        // Public name for clear; nothing else is reset here.
        clear();
    }

    public static void signupWithBaseName(String baseName, NakamapApiCallback callback) {
        // Without external ids, both map entries hold null, which HashMap accepts as values.
        signupWithBaseName(baseName, null, null, callback);
    }

    public static void signupWithBaseName(String baseName, String externalId, String encryptedExternalId,
            NakamapApiCallback callback) {
        // The only request in this class whose map starts empty instead of from tokenParams, so no
        // token is sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", baseName);
        params.put("ex_id", externalId);
        params.put("encrypted_ex_id", encryptedExternalId);
        // CreateUserHandler gets the two ids along with the game's callback.
        ApiClient.createUser(params, new CreateUserHandler(externalId, encryptedExternalId, callback));
    }

    public static void updateEncryptedExternalID(String externalId, String encryptedExternalId,
            NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("ex_id", externalId);
        params.put("encrypted_ex_id", encryptedExternalId);
        ApiClient.post("/1/me/external_id", params, ApiResponses.ExternalIdUpdateResponseParser.create(),
                new ExternalIdUpdateHandler(callback));
    }

    /**
     * The icon file goes up as a multipart part.
     */
    public static void updateUserIcon(File icon, NakamapApiCallback callback) {
        // Only the absolute path string goes into the map, alongside the token.
        Map<String, String> params = tokenParams();
        params.put("icon", icon.getAbsolutePath());
        ApiClient.post("/1/me/icon", params, ApiResponses.ProfileResponseParser.create(),
                new ProfileResultCallback(callback));
    }

    public static void createGroupWithExternalID(String name, String groupExternalId, NakamapApiCallback callback) {
        // The group_ex_id given here is the key that the update, delete, join, part, leader and
        // kick calls below use to address the same group.
        Map<String, String> params = tokenParams();
        params.put("name", name);
        params.put("group_ex_id", groupExternalId);
        ApiClient.post("/1/external/group/create", params, ApiResponses.GenericResponseParser.create(),
                new ExternalGroupCreateCallback(callback));
    }

    public static void updateGroupWithExternalID(String groupExternalId, String name, String externalId,
            NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("group_ex_id", groupExternalId);
        params.put("name", name);
        params.put("ex_id", externalId);
        ApiClient.post("/1/external/group/update", params, ApiResponses.GenericResponseParser.create(),
                new ExternalGroupUpdateCallback(callback));
    }

    public static void deleteGroupWithExternalID(String groupExternalId, NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("group_ex_id", groupExternalId);
        ApiClient.post("/1/external/group/delete", params, ApiResponses.GenericResponseParser.create(),
                new ExternalGroupDeleteHandler(callback));
    }

    public static void joinGroupWithExternalID(String groupExternalId, String externalId, NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("group_ex_id", groupExternalId);
        params.put("ex_id", externalId);
        // Join and kick read their answers with their own parsers and leader with
        // StatusResponseParser, while create, update, delete and part share GenericResponseParser.
        ApiClient.post("/1/external/group/join", params, ApiResponses.ExternalGroupJoinResponseParser.create(),
                new ExternalGroupJoinHandler(callback));
    }

    public static void partGroupWithExternalID(String groupExternalId, NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("group_ex_id", groupExternalId);
        ApiClient.post("/1/external/group/part", params, ApiResponses.GenericResponseParser.create(),
                new ExternalGroupPartHandler(callback));
    }

    public static void changeLeaderWithExternalID(String groupExternalId, String externalId,
            NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("group_ex_id", groupExternalId);
        params.put("ex_id", externalId);
        ApiClient.post("/1/external/group/leader", params, ApiResponses.StatusResponseParser.create(),
                new ExternalLeaderChangeHandler(callback));
    }

    public static void kickUserWithExternalID(String groupExternalId, String externalId, NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("group_ex_id", groupExternalId);
        params.put("ex_id", externalId);
        ApiClient.post("/1/external/group/kick", params, ApiResponses.ExternalGroupKickResponseParser.create(),
                new ExternalGroupKickHandler(callback));
    }

    public static void makeGroupWithNameAndExternalIds(String name, List<String> externalIds,
            NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("name", name);
        // join sends the list as one value, e.g. ["a", "b", "c"] becomes "a,b,c".
        params.put("ex_ids", join(externalIds));
        ApiClient.post("/1/external/group/make", params, ApiResponses.ExternalGroupMakeResponseParser.create(),
                new ExternalGroupMakeCallback(callback));
    }

    public static void addUsersWithExternalIDs(String groupExternalId, List<String> externalIds,
            NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("group_ex_id", groupExternalId);
        // Uses the same comma-joined ex_ids format as makeGroupWithNameAndExternalIds, with the
        // target group named by group_ex_id.
        params.put("ex_ids", join(externalIds));
        ApiClient.post("/1/external/group/members", params, ApiResponses.ExternalMembersAddResponseParser.create(),
                new ExternalMembersAddCallback(callback));
    }

    public static void addFriendsWithExternalIDs(List<String> externalIds, NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("ex_ids", join(externalIds));
        ApiClient.post("/1/external/friends/add", params, ApiResponses.GenericResponseParser.create(),
                new ExternalFriendsAddCallback(callback));
    }

    public static void removeFriendWithExternalID(String externalId, NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("ex_id", externalId);
        ApiClient.post("/1/external/friends/remove", params, ApiResponses.GenericResponseParser.create(),
                new ExternalFriendRemoveHandler(callback));
    }

    public static void unlockStamp(String productId, NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("product_id", productId);
        // BooleanResultResponseParser reads the answer, and BooleanResultCallback hands it to the
        // game.
        ApiClient.post("/1/stamp/unlock", params, ApiResponses.BooleanResultResponseParser.create(),
                new BooleanResultCallback(callback));
    }

    /**
     * The server answers 404 while the stamp is locked; UnlockCallback turns that into unlocked "0".
     */
    public static void askStampUnlocked(String productId, NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("product_id", productId);
        // A GET, unlike the POST used by the other token calls in this class; the ranking calls go
        // through the executor instead.
        ApiClient.get("/1/stamp/unlocked", params, ApiResponses.GenericResponseParser.create(),
                new UnlockCallback(callback));
    }

    public static void getRankingEntries(String rankingId, RankingRange range, RankingCursorOrigin origin,
            int offset, int limit, NakamapApiCallback callback) {
        // Example: offset 20, limit 10, ALL and TOP send type=all, origin=top, limit=10 and
        // cursor=20; the numbers go as decimal strings.
        Map<String, String> params = tokenParams();
        params.put("ranking_id", rankingId);
        params.put("type", range.value);
        params.put("origin", origin.value);
        params.put("limit", String.valueOf(limit));
        params.put("cursor", String.valueOf(offset));
        // RankingRequest is submitted to ApiClient's executor rather than through ApiClient.post;
        // both ranking calls share RankingResultCallback.
        ApiClient.getExecutor().submit(new RankingRequest(params, new RankingResultCallback(callback)));
    }

    /**
     * Before sign-up the request goes out without a user, and the server's error comes back.
     */
    public static void getRankingList(RankingRange range, NakamapApiCallback callback) {
        UserInfo user = SessionManager.getCurrentUser();
        getRankingList(user == null ? null : user.uid, range, callback);
    }

    public static void getRankingList(String userId, RankingRange range, NakamapApiCallback callback) {
        Map<String, String> params = tokenParams();
        params.put("type", range.value);
        // A null userId is kept as a null map value rather than left out.
        params.put("uid", userId);
        ApiClient.getExecutor().submit(new RankingsRequest(params, new RankingResultCallback(callback)));
    }

    public static void showRanking() {
        Intent intent = new Intent(sharedClient.context, RankingActivity.class);
        intent.putExtra("EXTRA_DISPLAY_TYPE", RankingActivity.RankingType.RANKING_LIST);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity; showChatView and the chat opener do the same.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharedClient.context.startActivity(intent);
    }

    /**
     * Opens the invitation page of the code.
     */
    public static void showInvitation(String code) {
        Bundle args = new Bundle();
        args.putString("path", "/invitation");
        args.putString("code", code);
        // ActivityNavigation takes the screen as a "path" entry, with its arguments beside it in
        // the same Bundle.
        ActivityNavigation.open(args);
    }

    /**
     * Opens the SDK's home screen (the group list) through the launcher.
     */
    public static void showChatView() {
        Intent intent = new Intent(sharedClient.context, NakamapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharedClient.context.startActivity(intent);
    }

    /**
     * Hands the game the number of stored groups with chats newer than the user's last one there
     * (the unread marker of the group lists), once.
     */
    void startUnreadObserver() {
        // Needs a signed-in user: user.uid is read with no null check.
        UserInfo user = SessionManager.getCurrentUser();
        // A set of group uids, so a group stored in both lists counts once; e.g. A and B unread in
        // private plus B in public gives 2.
        Set<String> unread = new HashSet<String>();
        // Both stored list types, private and public, are read from PreferenceStore for this user
        // and turned into items by BaseGroupListFragment.createItems.
        for (String type : new String[] {"private", "public"}) {
            for (BaseGroupListFragment.GroupItem item : BaseGroupListFragment.createItems(context,
                    PreferenceStore.getGroupList(type, user.uid).groups)) {
                // Strictly greater: a group whose last update equals the user's last chat time
                // counts as read.
                if (item.group.getUpdatedAt() > item.lastChatAt) {
                    unread.add(item.group.getUid());
                }
            }
        }
        // The bridge takes the count as a decimal string, e.g. "2".
        NakamapBridge.updateUnreadCount(String.valueOf(unread.size()));
    }

    public static void openChatWithGroupID(String groupId) {
        // A null message opens the chat without the compose screen.
        openChatWithGroupIDWithMessage(groupId, null);
    }

    /**
     * The name is not used: the chat shows the group's own name.
     */
    public static void openChatWithGroupID(String groupId, String groupName) {
        openChatWithGroupIDWithMessage(groupId, null);
    }

    /**
     * Opens the group's chat through the launcher (terms first); a message opens the compose
     * screen over the chat with that text.
     */
    public static void openChatWithGroupIDWithMessage(String groupId, String message) {
        // Same launcher start as showChatView, plus the group id and message as extras.
        Intent intent = new Intent(sharedClient.context, NakamapActivity.class);
        intent.putExtra("gid", groupId);
        intent.putExtra("message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharedClient.context.startActivity(intent);
    }

    /**
     * getToken yields null when no user is stored; the null goes in as the token value rather than
     * the call being stopped here.
     */
    private static Map<String, String> tokenParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", NakamapCore.getToken());
        return params;
    }

    /**
     * The separator goes before every value but the first: [] gives "", ["x"] gives "x", and ["x",
     * "y"] gives "x,y".
     */
    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Every API call here answers through this interface; error results reach it through
     * NakamapCore's main-thread handler.
     */
    public interface NakamapApiCallback {
        void onResult(int statusCode, JSONObject result);
    }

    public interface RefreshTokenCallback {
        void onSuccess();
    }

    /**
     * Unity passes the ordinal; value is the wire value of the "type" parameter.
     */
    public enum RankingRange {
        /**
         * The only range, so the ordinal Unity sends must be 0, which goes out as type=all.
         */
        ALL("all");

        final String value;

        RankingRange(String value) {
            this.value = value;
        }
    }

    /**
     * Unity passes the ordinal; value is the wire value of the "origin" parameter.
     */
    public enum RankingCursorOrigin {
        /**
         * Likewise the only origin: ordinal 0, sent as origin=top.
         */
        TOP("top");

        final String value;

        RankingCursorOrigin(String value) {
            this.value = value;
        }
    }
}
