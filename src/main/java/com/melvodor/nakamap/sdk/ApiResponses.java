/*
 * Turns decoded JSON replies of the REST API into typed result objects, with one small result
 * class and one parser per reply shape. ApiClient hands an endpoint's parser to
 * UrlBuilder.execute, and its Call treats a null result as an error, so every parser here returns
 * an object or throws. Shared helpers read success flags, times, arrays, users, groups and nested
 * categories, so parsers agree on how absent keys fall back. Optional keys are read with defaults
 * such as null, false, 0, true, -1 or an empty list. Required keys go through getJSONObject or
 * getString and throw JSONException when missing. Many parsers ignore the body and only mark that
 * the call came back.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.AppValue;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;
import com.melvodor.libnakamap.value.StampValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Wire format: JSON objects, snake_case keys, times in seconds (-1 = none; the model keeps
 * milliseconds). Keys in [] may be absent.
 * user:     {"uid", "name", "description", "icon", ["cover"], ["contact_id"], ["is_registered"]}; a
 *            contact also has "contacts_count", "my_groups_count", "contacted_date" (strings)
 * group:    {"uid", "name", "description", "icon", "wallpaper", "stream_host", "is_public", "is_official",
 *            "is_notice", "type": the asking user's relation "mine" | "invited" | "not_joined",
 *            "join_status": "joined" | "invited" | "not_joined", "members_count", "updated_date" (last chat),
 *            "permission": {"add_members", "invite", "icon", "wallpaper", "name", "description",
 *            "remove" (delete the group), "part" (leave it)}, "owner": user, "members": [user]}
 * chat:     {"id" (a decimal number, rising with time), "type": "normal" | "shout" | "user.deleted" ...,
 *            "image_type": "stamp" | null, "message", "image", "reply_to": chat id | null, "created_date",
 *            "user": user, "assets": [{"type": "image" | "video", "url"}], ["refers": [{"type": "user" |
 *            "group" | "chat", "title", "image", "gid", "user": user}]], "replies": {"count", "chats": [chat]}}
 * category: {"id", "title", "icon", "next_page": "-1" = last page, "items": [{"type": "category",
 *            "category": category} | {"type": "group", "group": group}]}; a nested category brings
 *            its own items (its row shows the first item's image)
 * stamp:    {"id", "status": 1 = usable, "url"}
 * notice:   {"title", "icon", "link", "created_date"}
 * stream line (ChatEvent): {"event": "chat", "chat"} | {"event": "chat_deleted", "id"} |
 *            {"event": "location" | "part", "user"}
 * Replies: {"groups": [group]} (/3/groups, search), + "next_cursor" (/1/public_groups),
 * {"items": [{"group", "visible"}]}, {"group"}, {"category"}, {"users": [user]}, {"chats": [chat]},
 * {"chat", "replies": [chat]}, {"stamps"}, {"notifications": [notice]}, {"terms"}, {"success"},
 * {"value"}, {"bind_token"}, {"url"} (an invitation; the app switch), {"app": {"client_id", "store_url"}},
 * {"notifications", "searchable", "invitations"} (the menu's switches); app data is the stored object itself.
 */

/**
 * The API's response types and their parsers.
 */
public final class ApiResponses {

    /**
     * Private, so no instance is ever made; every member is a static helper or a static nested
     * type.
     */
    private ApiResponses() {
    }

    /**
     * A reply whose content is not read.
     */
    public static class GenericResponse {
    }

    /**
     * Used by every ApiClient endpoint whose reply carries nothing the caller reads; create()
     * returns a fresh parser on each call even though it holds no state.
     */
    public static final class GenericResponseParser implements UrlBuilder.ResponseParser<GenericResponse> {
        public static GenericResponseParser create() {
            return new GenericResponseParser();
        }

        @Override
        public GenericResponse parse(JSONObject json) {
            // Returns a new empty object even for an empty reply; a non-null result is what keeps
            // ApiClient's Call from treating the reply as an error.
            return new GenericResponse();
        }
    }

    /** {"success": true|false} */
    static boolean success(JSONObject json) {
        // Both shapes count. {"success": true} passes the boolean test, and {"success": 1} or
        // {"success": "1"} passes the string test because optString renders the number 1 as "1". A
        // missing key, false, 0 or "0" gives false.
        return json.optBoolean("success", false) || "1".equals(json.optString("success"));
    }

    public static final class CreateUserResponse {
        public final UserInfo user;

        CreateUserResponse(UserInfo user) {
            this.user = user;
        }
    }

    /**
     * The token comes beside the user; it is kept in the user, who becomes the session user.
     */
    public static final class CreateUserResponseParser implements UrlBuilder.ResponseParser<CreateUserResponse> {
        public static CreateUserResponseParser create() {
            return new CreateUserResponseParser();
        }

        @Override
        public CreateUserResponse parse(JSONObject json) throws JSONException {
            // Both "user" and "token" are required: if either is missing, getJSONObject or
            // getString throws JSONException, so no user is built without a token.
            return new CreateUserResponse(UserInfo.fromJson(json.getJSONObject("user"), json.getString("token")));
        }
    }

    public static final class ProfileResponse {
        public final UserInfo user;
        /**
         * The entire reply object, including the "user" key, not only the user part.
         */
        private final JSONObject json;

        ProfileResponse(UserInfo user, JSONObject json) {
            this.user = user;
            this.json = json;
        }

        /**
         * The profile as the server gave it.
         */
        public JSONObject toJsonObject() {
            return json;
        }
    }

    public static final class ProfileResponseParser implements UrlBuilder.ResponseParser<ProfileResponse> {
        public static ProfileResponseParser create() {
            return new ProfileResponseParser();
        }

        @Override
        public ProfileResponse parse(JSONObject json) throws JSONException {
            // The token argument is null here because profile replies bring none; among the
            // parsers here, only the signup parser passes one.
            return new ProfileResponse(UserInfo.fromJson(json.getJSONObject("user"), null), json);
        }
    }

    /**
     * The External*, Status, BooleanResult and Report results all reduce the reply to the same
     * success() test and differ only in type and field name (success or value).
     */
    public static final class ExternalIdUpdateResponse {
        public final boolean success;

        ExternalIdUpdateResponse(boolean success) {
            this.success = success;
        }
    }

    public static final class ExternalIdUpdateResponseParser implements UrlBuilder.ResponseParser<ExternalIdUpdateResponse> {
        public static ExternalIdUpdateResponseParser create() {
            return new ExternalIdUpdateResponseParser();
        }

        @Override
        public ExternalIdUpdateResponse parse(JSONObject json) {
            // An object is returned whether the flag is true or false, so a reply with "success":
            // false is not an error here; the caller has to test the field.
            return new ExternalIdUpdateResponse(success(json));
        }
    }

    public static final class ExternalGroupJoinResponse {
        public final boolean success;

        ExternalGroupJoinResponse(boolean success) {
            this.success = success;
        }
    }

    public static final class ExternalGroupJoinResponseParser implements UrlBuilder.ResponseParser<ExternalGroupJoinResponse> {
        public static ExternalGroupJoinResponseParser create() {
            return new ExternalGroupJoinResponseParser();
        }

        @Override
        public ExternalGroupJoinResponse parse(JSONObject json) {
            return new ExternalGroupJoinResponse(success(json));
        }
    }

    /**
     * ApiClient uses this one for adding group members, adding or removing contacts, blocking
     * users and removing a group member; the outcome is only in success.
     */
    public static final class StatusResponse {
        public final boolean success;

        StatusResponse(boolean success) {
            this.success = success;
        }
    }

    public static final class StatusResponseParser implements UrlBuilder.ResponseParser<StatusResponse> {
        public static StatusResponseParser create() {
            return new StatusResponseParser();
        }

        @Override
        public StatusResponse parse(JSONObject json) {
            return new StatusResponse(success(json));
        }
    }

    public static final class ExternalGroupKickResponse {
        public final boolean success;

        ExternalGroupKickResponse(boolean success) {
            this.success = success;
        }
    }

    public static final class ExternalGroupKickResponseParser implements UrlBuilder.ResponseParser<ExternalGroupKickResponse> {
        public static ExternalGroupKickResponseParser create() {
            return new ExternalGroupKickResponseParser();
        }

        @Override
        public ExternalGroupKickResponse parse(JSONObject json) {
            return new ExternalGroupKickResponse(success(json));
        }
    }

    public static final class ExternalGroupMakeResponse {
        public final boolean value;

        ExternalGroupMakeResponse(boolean value) {
            this.value = value;
        }
    }

    public static final class ExternalGroupMakeResponseParser implements UrlBuilder.ResponseParser<ExternalGroupMakeResponse> {
        public static ExternalGroupMakeResponseParser create() {
            return new ExternalGroupMakeResponseParser();
        }

        @Override
        public ExternalGroupMakeResponse parse(JSONObject json) {
            return new ExternalGroupMakeResponse(success(json));
        }
    }

    public static final class ExternalMembersAddResponse {
        public final boolean value;

        ExternalMembersAddResponse(boolean value) {
            this.value = value;
        }
    }

    public static final class ExternalMembersAddResponseParser implements UrlBuilder.ResponseParser<ExternalMembersAddResponse> {
        public static ExternalMembersAddResponseParser create() {
            return new ExternalMembersAddResponseParser();
        }

        @Override
        public ExternalMembersAddResponse parse(JSONObject json) {
            return new ExternalMembersAddResponse(success(json));
        }
    }

    public static final class BooleanResultResponse {
        public final boolean value;

        BooleanResultResponse(boolean value) {
            this.value = value;
        }
    }

    public static final class BooleanResultResponseParser implements UrlBuilder.ResponseParser<BooleanResultResponse> {
        public static BooleanResultResponseParser create() {
            return new BooleanResultResponseParser();
        }

        @Override
        public BooleanResultResponse parse(JSONObject json) {
            return new BooleanResultResponse(success(json));
        }
    }

    /**
     * A ranking as the server gave it, handed to the game as it is.
     */
    public static class RankingResponse {
        /**
         * The untouched reply object; no key is read, so a reply of any shape passes through.
         */
        private final JSONObject json;

        RankingResponse(JSONObject json) {
            this.json = json;
        }

        public JSONObject toJsonObject() {
            return json;
        }
    }

    public static final class RankingResponseParser implements UrlBuilder.ResponseParser<RankingResponse> {
        public static RankingResponseParser create() {
            return new RankingResponseParser();
        }

        @Override
        public RankingResponse parse(JSONObject json) {
            return new RankingResponse(json);
        }
    }

    /**
     * The rankings list; delivered to the game like a single ranking.
     */
    public static final class RankingsResponse extends RankingResponse {
        /**
         * Adds no field; the whole reply, list included, is kept through the RankingResponse
         * constructor, so toJsonObject returns the full object.
         */
        RankingsResponse(JSONObject json) {
            super(json);
        }
    }

    public static final class RankingsResponseParser implements UrlBuilder.ResponseParser<RankingsResponse> {
        public static RankingsResponseParser create() {
            return new RankingsResponseParser();
        }

        @Override
        public RankingsResponse parse(JSONObject json) {
            return new RankingsResponse(json);
        }
    }

    public static final class NonceResponse {
        /** null when the reply carries none */
        public final String nonce;

        NonceResponse(String nonce) {
            this.nonce = nonce;
        }
    }

    public static final class NonceResponseParser implements UrlBuilder.ResponseParser<NonceResponse> {
        public static NonceResponseParser create() {
            return new NonceResponseParser();
        }

        @Override
        public NonceResponse parse(JSONObject json) {
            // No key is required here, so parsing this reply never throws.
            return new NonceResponse(JsonUtil.getString(json, "nonce", null));
        }
    }

    /**
     * Empty result type; its parser reads nothing from the body.
     */
    public static final class RankingScoreResponse {
    }

    public static final class RankingScoreResponseParser implements UrlBuilder.ResponseParser<RankingScoreResponse> {
        public static RankingScoreResponseParser create() {
            return new RankingScoreResponseParser();
        }

        @Override
        public RankingScoreResponse parse(JSONObject json) {
            return new RankingScoreResponse();
        }
    }

    /** Seconds from the server as milliseconds; -1 or a missing key gives -1. */
    static long millis(JSONObject json, String key) {
        long seconds = json.optLong(key, -1);
        // Example: 1500 seconds becomes 1500000 ms, and 0 stays 0. -1 is passed through unscaled,
        // so it keeps meaning no time instead of becoming -1000.
        return seconds == -1 ? -1 : seconds * 1000;
    }

    /** The objects of an array, each read by the parser; empty when the key is missing. */
    static <T> List<T> list(JSONObject json, String key, UrlBuilder.ResponseParser<T> parser) throws JSONException {
        // A new mutable list on each call; an absent key, or a value that is not an array, leaves
        // it empty because optJSONArray then gives null.
        List<T> list = new ArrayList<T>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, and any parser exception
            // escapes, so one bad element fails the whole list instead of being skipped.
            list.add(parser.parse(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Reads one user element of a list reply with a null token; the list parsers pass it as a
     * method reference.
     */
    static UserInfo user(JSONObject json) {
        return UserInfo.fromJson(json, null);
    }

    /**
     * Each group is read through ChatGroup.fromJson and then converted by GroupDetailLoader, so
     * list replies give GroupDetailValue while GroupResponse keeps the ChatGroup.
     */
    static GroupDetailValue group(JSONObject json) throws JSONException {
        return GroupDetailLoader.toGroupDetailValue(ChatGroup.fromJson(json));
    }

    /**
     * Recursive: a nested category item is read by calling category again, to whatever depth the
     * reply has.
     */
    static PublicCategoryValue category(JSONObject json) throws JSONException {
        // Each item is read by this lambda inside list, so an error in any item, at any depth,
        // stops the whole top-level category.
        List<CacheEntry<String, CommunityValue>> items = list(json, "items", item -> {
            // "type" is required, and any type other than "group" is read as a category, so an
            // item of some other type throws unless it also has a "category" object.
            String type = item.getString("type");
            // The entry keeps the type string as its key and the group or category as a
            // CommunityValue, in reply order. Example: items
            // [{"type":"group",...},{"type":"category",...}] give two entries, keyed "group" then
            // "category".
            return new CacheEntry<String, CommunityValue>(type,
                    "group".equals(type) ? group(item.getJSONObject("group")) : category(item.getJSONObject("category")));
        });
        // Only "items" is walked; id, title, icon and next_page are read with null defaults, and
        // next_page stays a raw string that nothing here interprets.
        return new PublicCategoryValue(JsonUtil.getString(json, "id", null), JsonUtil.getString(json, "title", null),
                JsonUtil.getString(json, "icon", null), JsonUtil.getString(json, "next_page", null), items);
    }

    /** The private groups (GET /3/groups), one page. */
    public static class GroupsResponse {
        /**
         * Holds exactly one page, since the only constructor wraps the groups in a single
         * GroupList.
         */
        public final List<GroupList> pages;

        GroupsResponse(String type, List<GroupDetailValue> groups) {
            // singletonList is immutable, so adding another page later throws
            // UnsupportedOperationException.
            this.pages = Collections.singletonList(new GroupList(type, groups));
        }
    }

    public static final class GroupsResponseParser implements UrlBuilder.ResponseParser<GroupsResponse> {
        public static GroupsResponseParser create() {
            return new GroupsResponseParser();
        }

        @Override
        public GroupsResponse parse(JSONObject json) throws JSONException {
            // The page is labelled "private", and the public subclass passes "public" instead; a
            // missing "groups" key gives an empty page, not an error.
            return new GroupsResponse("private", list(json, "groups", ApiResponses::group));
        }
    }

    /** A page of public groups; pages holds the same groups as a "public" list. */
    public static final class PublicGroupsResponse extends GroupsResponse {
        /**
         * The list that is also handed to the GroupList in pages.
         */
        public final List<GroupDetailValue> groups;
        public final String nextCursor;

        PublicGroupsResponse(List<GroupDetailValue> groups, String nextCursor) {
            super("public", groups);
            this.groups = groups;
            this.nextCursor = nextCursor;
        }
    }

    public static final class PublicGroupsResponseParser implements UrlBuilder.ResponseParser<PublicGroupsResponse> {
        public static PublicGroupsResponseParser create() {
            return new PublicGroupsResponseParser();
        }

        @Override
        public PublicGroupsResponse parse(JSONObject json) throws JSONException {
            // next_cursor is read with a null default, so a reply without it still parses.
            return new PublicGroupsResponse(list(json, "groups", ApiResponses::group),
                    JsonUtil.getString(json, "next_cursor", null));
        }
    }

    /** The user's public groups, each checked when shown on the profile. */
    public static final class VisibleGroupsResponse {
        public final List<VisibilityItem> items;

        VisibleGroupsResponse(List<VisibilityItem> items) {
            this.items = items;
        }
    }

    public static final class VisibleGroupsResponseParser implements UrlBuilder.ResponseParser<VisibleGroupsResponse> {
        public static VisibleGroupsResponseParser create() {
            return new VisibleGroupsResponseParser();
        }

        @Override
        public VisibleGroupsResponse parse(JSONObject json) throws JSONException {
            // Each item needs a "group" object; "visible" defaults to false, so an item without it
            // reads as not shown.
            return new VisibleGroupsResponse(list(json, "items",
                    item -> new VisibilityItem(group(item.getJSONObject("group")), item.optBoolean("visible", false))));
        }
    }

    /**
     * Holds the ChatGroup itself rather than a GroupDetailValue; the two join results extend it
     * only to give each join endpoint its own type.
     */
    public static class GroupResponse {
        public final ChatGroup group;

        GroupResponse(JSONObject json) throws JSONException {
            // "group" is required: without it the constructor throws JSONException, which the
            // parsers pass on.
            this.group = ChatGroup.fromJson(json.getJSONObject("group"));
        }
    }

    public static final class GroupResponseParser implements UrlBuilder.ResponseParser<GroupResponse> {
        public static GroupResponseParser create() {
            return new GroupResponseParser();
        }

        @Override
        public GroupResponse parse(JSONObject json) throws JSONException {
            return new GroupResponse(json);
        }
    }

    /** POST /1/group/join: the joined group. */
    public static final class GroupJoinResponse extends GroupResponse {
        GroupJoinResponse(JSONObject json) throws JSONException {
            super(json);
        }
    }

    public static final class GroupJoinResponseParser implements UrlBuilder.ResponseParser<GroupJoinResponse> {
        public static GroupJoinResponseParser create() {
            return new GroupJoinResponseParser();
        }

        @Override
        public GroupJoinResponse parse(JSONObject json) throws JSONException {
            return new GroupJoinResponse(json);
        }
    }

    /** POST /2/group/:uid/join: the joined group. */
    public static final class GroupJoinV2Response extends GroupResponse {
        GroupJoinV2Response(JSONObject json) throws JSONException {
            super(json);
        }
    }

    public static final class GroupJoinV2ResponseParser implements UrlBuilder.ResponseParser<GroupJoinV2Response> {
        public static GroupJoinV2ResponseParser create() {
            return new GroupJoinV2ResponseParser();
        }

        @Override
        public GroupJoinV2Response parse(JSONObject json) throws JSONException {
            return new GroupJoinV2Response(json);
        }
    }

    /** A group change: the changed group, of which the wallpaper is kept. */
    public static final class GroupUpdateResponse {
        public final String wallpaper;

        GroupUpdateResponse(String wallpaper) {
            this.wallpaper = wallpaper;
        }
    }

    public static final class GroupUpdateResponseParser implements UrlBuilder.ResponseParser<GroupUpdateResponse> {
        public static GroupUpdateResponseParser create() {
            return new GroupUpdateResponseParser();
        }

        @Override
        public GroupUpdateResponse parse(JSONObject json) throws JSONException {
            // "group" is required but its "wallpaper" is not, so a reply without a wallpaper gives
            // null. ApiClient uses this parser for name, description and wallpaper changes alike.
            return new GroupUpdateResponse(JsonUtil.getString(json.getJSONObject("group"), "wallpaper", null));
        }
    }

    /** An invitation to a group. */
    public static final class InvitationResponse {
        public final String url;

        InvitationResponse(String url) {
            this.url = url;
        }
    }

    public static final class InvitationResponseParser implements UrlBuilder.ResponseParser<InvitationResponse> {
        public static InvitationResponseParser create() {
            return new InvitationResponseParser();
        }

        @Override
        public InvitationResponse parse(JSONObject json) {
            // A reply without "url" still parses, with url null.
            return new InvitationResponse(JsonUtil.getString(json, "url", null));
        }
    }

    public static final class PublicCategoryResponse {
        public final PublicCategoryValue category;

        PublicCategoryResponse(PublicCategoryValue category) {
            this.category = category;
        }
    }

    public static final class PublicCategoryResponseParser implements UrlBuilder.ResponseParser<PublicCategoryResponse> {
        public static PublicCategoryResponseParser create() {
            return new PublicCategoryResponseParser();
        }

        @Override
        public PublicCategoryResponse parse(JSONObject json) throws JSONException {
            // "category" is required; its contents are read by the recursive category helper.
            return new PublicCategoryResponse(category(json.getJSONObject("category")));
        }
    }

    public static final class SearchResponse {
        public final List<GroupDetailValue> results;

        SearchResponse(List<GroupDetailValue> results) {
            this.results = results;
        }
    }

    public static final class SearchResponseParser implements UrlBuilder.ResponseParser<SearchResponse> {
        public static SearchResponseParser create() {
            return new SearchResponseParser();
        }

        @Override
        public SearchResponse parse(JSONObject json) throws JSONException {
            // Reads groups the same way as the groups page, but keeps them as a plain list with no
            // page or cursor.
            return new SearchResponse(list(json, "groups", ApiResponses::group));
        }
    }

    public static final class UserSearchResponse {
        public final List<UserInfo> users;

        UserSearchResponse(List<UserInfo> users) {
            this.users = users;
        }
    }

    public static final class UserSearchResponseParser implements UrlBuilder.ResponseParser<UserSearchResponse> {
        public static UserSearchResponseParser create() {
            return new UserSearchResponseParser();
        }

        @Override
        public UserSearchResponse parse(JSONObject json) throws JSONException {
            return new UserSearchResponse(list(json, "users", ApiResponses::user));
        }
    }

    /** The user's contacts, the same ones as contacts and as users. */
    public static final class ContactsResponse {
        /**
         * Both lists are read from the same "users" array, so index i of each list describes the
         * same person.
         */
        public final List<ContactInfo> contacts;
        public final List<UserInfo> users;

        ContactsResponse(List<ContactInfo> contacts, List<UserInfo> users) {
            this.contacts = contacts;
            this.users = users;
        }
    }

    public static final class ContactsResponseParser implements UrlBuilder.ResponseParser<ContactsResponse> {
        public static ContactsResponseParser create() {
            return new ContactsResponseParser();
        }

        @Override
        public ContactsResponse parse(JSONObject json) throws JSONException {
            // The array is walked twice, once for each list; a bad element throws during the first
            // pass, so no ContactsResponse is built.
            return new ContactsResponse(list(json, "users", ContactInfo::new), list(json, "users", ApiResponses::user));
        }
    }

    /** The menu's user list. */
    public static final class MenuResponse {
        public final List<UserInfo> users;

        MenuResponse(List<UserInfo> users) {
            this.users = users;
        }
    }

    public static final class MenuResponseParser implements UrlBuilder.ResponseParser<MenuResponse> {
        public static MenuResponseParser create() {
            return new MenuResponseParser();
        }

        @Override
        public MenuResponse parse(JSONObject json) throws JSONException {
            // Reads the same "users" array shape as the user search; ApiClient uses it for the
            // blocked-user list.
            return new MenuResponse(list(json, "users", ApiResponses::user));
        }
    }

    /** The menu's three switches. */
    public static final class MenuData {
        public final boolean notifications;
        public final boolean searchable;
        public final boolean invitations;

        MenuData(JSONObject json) {
            // Each switch defaults to true when missing, so {} reads as all three on; optBoolean
            // also accepts the strings "true" and "false".
            notifications = json.optBoolean("notifications", true);
            searchable = json.optBoolean("searchable", true);
            invitations = json.optBoolean("invitations", true);
        }
    }

    public static final class MenuDataParser implements UrlBuilder.ResponseParser<MenuData> {
        public static MenuDataParser create() {
            return new MenuDataParser();
        }

        @Override
        public MenuData parse(JSONObject json) {
            return new MenuData(json);
        }
    }

    /** The companion app's link that takes over the session. */
    public static final class AppSwitchResponse {
        public final String url;

        AppSwitchResponse(String url) {
            this.url = url;
        }
    }

    public static final class AppSwitchResponseParser implements UrlBuilder.ResponseParser<AppSwitchResponse> {
        public static AppSwitchResponseParser create() {
            return new AppSwitchResponseParser();
        }

        @Override
        public AppSwitchResponse parse(JSONObject json) throws JSONException {
            // getString makes "url" required: unlike InvitationResponse, a missing url throws
            // JSONException instead of giving null.
            return new AppSwitchResponse(json.getString("url"));
        }
    }

    /**
     * Empty result whose parser ignores the reply; ApiClient uses it when unblocking users.
     */
    public static final class UserListResult {
    }

    public static final class UserListResultParser implements UrlBuilder.ResponseParser<UserListResult> {
        public static UserListResultParser create() {
            return new UserListResultParser();
        }

        @Override
        public UserListResult parse(JSONObject json) {
            return new UserListResult();
        }
    }

    public static final class ReportResponse {
        public final boolean success;

        ReportResponse(boolean success) {
            this.success = success;
        }
    }

    public static final class ReportResponseParser implements UrlBuilder.ResponseParser<ReportResponse> {
        public static ReportResponseParser create() {
            return new ReportResponseParser();
        }

        @Override
        public ReportResponse parse(JSONObject json) {
            // The same success() test as above; ApiClient uses this parser for both user and group
            // reports.
            return new ReportResponse(success(json));
        }
    }

    public static final class StampsResponse {
        /**
         * Holds usable and unusable stamps alike; nothing here filters by status.
         */
        public final List<StampValue> stamps;

        StampsResponse(List<StampValue> stamps) {
            this.stamps = stamps;
        }
    }

    public static final class StampsResponseParser implements UrlBuilder.ResponseParser<StampsResponse> {
        public static StampsResponseParser create() {
            return new StampsResponseParser();
        }

        @Override
        public StampsResponse parse(JSONObject json) throws JSONException {
            // A missing status reads as 0, which is not the usable value; id and url default to
            // null.
            return new StampsResponse(list(json, "stamps", s -> new StampValue(JsonUtil.getString(s, "id", null),
                    s.optInt("status", 0), JsonUtil.getString(s, "url", null))));
        }
    }

    public static final class TermsResponse {
        public final String terms;

        TermsResponse(String terms) {
            this.terms = terms;
        }
    }

    public static final class TermsResponseParser implements UrlBuilder.ResponseParser<TermsResponse> {
        public static TermsResponseParser create() {
            return new TermsResponseParser();
        }

        @Override
        public TermsResponse parse(JSONObject json) {
            // A reply without "terms" gives null instead of failing.
            return new TermsResponse(JsonUtil.getString(json, "terms", null));
        }
    }

    /** A chat with its replies. */
    public static final class ChatRepliesResponse {
        public final ChatMessage chat;
        public final List<ChatMessage> replies;

        ChatRepliesResponse(ChatMessage chat, List<ChatMessage> replies) {
            this.chat = chat;
            this.replies = replies;
        }
    }

    public static final class ChatRepliesResponseParser implements UrlBuilder.ResponseParser<ChatRepliesResponse> {
        public static ChatRepliesResponseParser create() {
            return new ChatRepliesResponseParser();
        }

        @Override
        public ChatRepliesResponse parse(JSONObject json) throws JSONException {
            // "chat" is required and throws if absent, while "replies" is optional and gives an
            // empty list; both are read by ChatMessage.fromJson.
            return new ChatRepliesResponse(ChatMessage.fromJson(json.getJSONObject("chat")),
                    list(json, "replies", ChatMessage::fromJson));
        }
    }

    /** A group's chats. */
    public static final class ChatResponse {
        /**
         * The chats stay in the order the array lists them; no sorting is done here.
         */
        public final List<ChatMessage> chat;

        ChatResponse(List<ChatMessage> chat) {
            this.chat = chat;
        }
    }

    public static final class ChatResponseParser implements UrlBuilder.ResponseParser<ChatResponse> {
        public static ChatResponseParser create() {
            return new ChatResponseParser();
        }

        @Override
        public ChatResponse parse(JSONObject json) throws JSONException {
            return new ChatResponse(list(json, "chats", ChatMessage::fromJson));
        }
    }

    /**
     * Like the other empty types below, its parser returns a new instance without reading the
     * body, so the caller learns only that the call came back.
     */
    public static final class ChatDeleteResponse {
    }

    public static final class ChatDeleteResponseParser implements UrlBuilder.ResponseParser<ChatDeleteResponse> {
        public static ChatDeleteResponseParser create() {
            return new ChatDeleteResponseParser();
        }

        @Override
        public ChatDeleteResponse parse(JSONObject json) {
            return new ChatDeleteResponse();
        }
    }

    public static final class ChatImageResponse {
    }

    public static final class ChatImageResponseParser implements UrlBuilder.ResponseParser<ChatImageResponse> {
        public static ChatImageResponseParser create() {
            return new ChatImageResponseParser();
        }

        @Override
        public ChatImageResponse parse(JSONObject json) {
            return new ChatImageResponse();
        }
    }

    /** The notice popup's items. */
    public static class GroupListResponse {
        /**
         * A plain list of ListItem rows, which NotificationsResponse reuses under its own type.
         */
        public final List<ListItem> groups;

        GroupListResponse(List<ListItem> groups) {
            this.groups = groups;
        }
    }

    public static final class NotificationsResponse extends GroupListResponse {
        NotificationsResponse(List<ListItem> notifications) {
            super(notifications);
        }
    }

    public static final class NotificationsResponseParser implements UrlBuilder.ResponseParser<NotificationsResponse> {
        public static NotificationsResponseParser create() {
            return new NotificationsResponseParser();
        }

        @Override
        public NotificationsResponse parse(JSONObject json) throws JSONException {
            // Each notice becomes a ListItem of title, icon, link and time. created_date passes
            // through millis, so 60 becomes 60000 and a missing date gives -1.
            return new NotificationsResponse(list(json, "notifications", n -> new ListItem(JsonUtil.getString(n, "title", null),
                    JsonUtil.getString(n, "icon", null), JsonUtil.getString(n, "link", null), millis(n, "created_date"))));
        }
    }

    public static final class FriendsNoticeResponse {
    }

    public static final class FriendsNoticeResponseParser implements UrlBuilder.ResponseParser<FriendsNoticeResponse> {
        public static FriendsNoticeResponseParser create() {
            return new FriendsNoticeResponseParser();
        }

        @Override
        public FriendsNoticeResponse parse(JSONObject json) {
            return new FriendsNoticeResponse();
        }
    }

    public static final class NewsNoticeResponse {
    }

    public static final class NewsNoticeResponseParser implements UrlBuilder.ResponseParser<NewsNoticeResponse> {
        public static NewsNoticeResponseParser create() {
            return new NewsNoticeResponseParser();
        }

        @Override
        public NewsNoticeResponse parse(JSONObject json) {
            return new NewsNoticeResponse();
        }
    }

    public static final class PostEventResponse {
    }

    public static final class PostEventResponseParser implements UrlBuilder.ResponseParser<PostEventResponse> {
        public static PostEventResponseParser create() {
            return new PostEventResponseParser();
        }

        @Override
        public PostEventResponse parse(JSONObject json) {
            return new PostEventResponse();
        }
    }

    public static final class VisibilityResponse {
    }

    public static final class VisibilityResponseParser implements UrlBuilder.ResponseParser<VisibilityResponse> {
        public static VisibilityResponseParser create() {
            return new VisibilityResponseParser();
        }

        @Override
        public VisibilityResponse parse(JSONObject json) {
            return new VisibilityResponse();
        }
    }

    /**
     * A JSON value handed to the game as it is.
     */
    public static class ValueResponse {
        /**
         * The whole reply object, not a "value" key inside it.
         */
        public final JSONObject value;

        ValueResponse(JSONObject value) {
            this.value = value;
        }
    }

    public static final class ValueResponseParser implements UrlBuilder.ResponseParser<ValueResponse> {
        public static ValueResponseParser create() {
            return new ValueResponseParser();
        }

        @Override
        public ValueResponse parse(JSONObject json) {
            return new ValueResponse(json);
        }
    }

    /** The game's stored data (GET /1/appdata/), the object itself. */
    public static final class AppDataResponse extends ValueResponse {
        /**
         * Adds no field; value is the whole reply as the app data parser passes it.
         */
        AppDataResponse(JSONObject value) {
            super(value);
        }
    }

    public static final class AppDataResponseParser implements UrlBuilder.ResponseParser<AppDataResponse> {
        public static AppDataResponseParser create() {
            return new AppDataResponseParser();
        }

        @Override
        public AppDataResponse parse(JSONObject json) {
            return new AppDataResponse(json);
        }
    }

    public static final class AppDataPostResponse {
    }

    public static final class AppDataPostResponseParser implements UrlBuilder.ResponseParser<AppDataPostResponse> {
        public static AppDataPostResponseParser create() {
            return new AppDataPostResponseParser();
        }

        @Override
        public AppDataPostResponse parse(JSONObject json) {
            return new AppDataPostResponse();
        }
    }

    public static final class AppDataRemoveResponse {
    }

    public static final class AppDataRemoveResponseParser implements UrlBuilder.ResponseParser<AppDataRemoveResponse> {
        public static AppDataRemoveResponseParser create() {
            return new AppDataRemoveResponseParser();
        }

        @Override
        public AppDataRemoveResponse parse(JSONObject json) {
            return new AppDataRemoveResponse();
        }
    }

    /** {"value": the saved name} */
    public static final class SaveDataResponse {
        public final String value;

        SaveDataResponse(String value) {
            this.value = value;
        }
    }

    public static final class SaveDataResponseParser implements UrlBuilder.ResponseParser<SaveDataResponse> {
        public static SaveDataResponseParser create() {
            return new SaveDataResponseParser();
        }

        @Override
        public SaveDataResponse parse(JSONObject json) {
            // Read with a null default, so a reply without "value" still parses.
            return new SaveDataResponse(JsonUtil.getString(json, "value", null));
        }
    }

    public static final class AuthBindResponse {
        public final String bindToken;

        AuthBindResponse(String bindToken) {
            this.bindToken = bindToken;
        }
    }

    public static final class AuthBindResponseParser implements UrlBuilder.ResponseParser<AuthBindResponse> {
        public static AuthBindResponseParser create() {
            return new AuthBindResponseParser();
        }

        @Override
        public AuthBindResponse parse(JSONObject json) {
            // A missing bind_token gives null rather than an error, so the value needs a null
            // check before use.
            return new AuthBindResponse(JsonUtil.getString(json, "bind_token", null));
        }
    }

    public static final class AppInfoResponse {
        public final AppValue app;

        AppInfoResponse(AppValue app) {
            this.app = app;
        }
    }

    public static final class AppInfoResponseParser implements UrlBuilder.ResponseParser<AppInfoResponse> {
        public static AppInfoResponseParser create() {
            return new AppInfoResponseParser();
        }

        @Override
        public AppInfoResponse parse(JSONObject json) throws JSONException {
            // "app" is required and throws JSONException when absent; client_id and store_url
            // inside it default to null.
            JSONObject app = json.getJSONObject("app");
            return new AppInfoResponse(new AppValue(JsonUtil.getString(app, "client_id", null),
                    JsonUtil.getString(app, "store_url", null)));
        }
    }
}
