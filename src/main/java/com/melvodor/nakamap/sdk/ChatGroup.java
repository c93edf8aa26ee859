/*
 * Holds an immutable snapshot of a chat group read from the API. fromJson fills a ChatGroupBuilder
 * field by field from a JSON object, passing defaults for missing keys, and build hands the
 * builder to the private constructor, which copies every field. The builder's copy constructor
 * takes all fields from an existing group, so code can change a field such as wallpaper and build
 * a new group. Lists and nested objects are shared by reference between the builder and the groups
 * built from it.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupPermissionValue;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group as the API gives it, with its owner and members. updatedAt is in milliseconds.
 */
public final class ChatGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String uid;
    public final String name;
    public final String description;
    public final String icon;
    public final String wallpaper;
    public final String streamHost;
    /** "mine", "invited" or "not_joined" */
    public final String type;
    /** "joined", "invited" or "not_joined" */
    public final String joinStatus;
    public final boolean isPublic;
    public final boolean isOfficial;
    public final boolean isNotice;
    public final long updatedAt;
    public final int membersCount;
    public final GroupPermissionValue permission;
    public final UserInfo owner;
    public final List<UserInfo> members;

    private ChatGroup(ChatGroupBuilder b) {
        uid = b.uid;
        name = b.name;
        description = b.description;
        icon = b.icon;
        wallpaper = b.wallpaper;
        streamHost = b.streamHost;
        type = b.type;
        joinStatus = b.joinStatus;
        isPublic = b.isPublic;
        isOfficial = b.isOfficial;
        isNotice = b.isNotice;
        updatedAt = b.updatedAt;
        membersCount = b.membersCount;
        permission = b.permission;
        owner = b.owner;
        members = b.members;
    }

    /** Reads a "group" object (see the wire format in ApiResponses). */
    static ChatGroup fromJson(JSONObject json) throws JSONException {
        ChatGroupBuilder b = new ChatGroupBuilder();
        b.uid = JsonUtil.getString(json, "uid", null);
        b.name = JsonUtil.getString(json, "name", null);
        b.description = JsonUtil.getString(json, "description", null);
        b.icon = JsonUtil.getString(json, "icon", null);
        b.wallpaper = JsonUtil.getString(json, "wallpaper", null);
        b.streamHost = JsonUtil.getString(json, "stream_host", null);
        // Unlike the other string fields, type and join_status pass "not_joined" rather than null
        // as the default.
        b.type = JsonUtil.getString(json, "type", "not_joined");
        b.joinStatus = JsonUtil.getString(json, "join_status", "not_joined");
        // Android's optBoolean returns false for a missing or non-boolean flag.
        b.isPublic = json.optBoolean("is_public", false);
        b.isOfficial = json.optBoolean("is_official", false);
        b.isNotice = json.optBoolean("is_notice", false);
        b.updatedAt = ApiResponses.millis(json, "updated_date");
        // optJSONObject yields null when "permission" is absent or not an object, so
        // GroupPermissionValue.fromJson must accept null.
        b.permission = GroupPermissionValue.fromJson(json.optJSONObject("permission"));
        JSONObject owner = json.optJSONObject("owner");
        // A group without an owner object keeps owner null instead of failing to parse.
        b.owner = owner == null ? null : UserInfo.fromJson(owner, null);
        b.members = ApiResponses.list(json, "members", ApiResponses::user);
        // members is read first so that its size can serve as the fallback; for example, 3 listed
        // members and no members_count give 3. This requires ApiResponses.list to return a list
        // rather than null.
        b.membersCount = json.optInt("members_count", b.members.size());
        return b.build();
    }

    /**
     * Mutable field holder for ChatGroup. Only wallpaper is public, so code outside the package
     * can change just that field before build.
     */
    public static final class ChatGroupBuilder {
        String uid;
        String name;
        String description;
        String icon;
        public String wallpaper;
        String streamHost;
        String type;
        String joinStatus;
        boolean isPublic;
        boolean isOfficial;
        boolean isNotice;
        long updatedAt;
        int membersCount;
        GroupPermissionValue permission;
        UserInfo owner;
        List<UserInfo> members;

        ChatGroupBuilder() {
        }

        /**
         * Starts from every field of src, so a build after edits yields a new group that differs
         * only in the fields that were set.
         */
        public ChatGroupBuilder(ChatGroup src) {
            uid = src.uid;
            name = src.name;
            description = src.description;
            icon = src.icon;
            wallpaper = src.wallpaper;
            streamHost = src.streamHost;
            type = src.type;
            joinStatus = src.joinStatus;
            isPublic = src.isPublic;
            isOfficial = src.isOfficial;
            isNotice = src.isNotice;
            updatedAt = src.updatedAt;
            membersCount = src.membersCount;
            permission = src.permission;
            owner = src.owner;
            members = src.members;
        }

        /**
         * Each call makes a new ChatGroup from the current fields; later assignments to the
         * builder don't change groups already built.
         */
        public ChatGroup build() {
            return new ChatGroup(this);
        }
    }
}
