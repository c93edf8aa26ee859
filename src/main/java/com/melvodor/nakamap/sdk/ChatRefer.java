package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Something a chat message refers to: a user, a group or a group's chat.
 */
public final class ChatRefer {
    /** "user", "group" or "chat" */
    public final String type;
    public final String title;
    public final String image;
    /** the group's uid, for "group" and "chat" */
    public final String gid;
    /** for "user"; null otherwise */
    public final UserInfo user;

    ChatRefer(String type, String title, String image, String gid, UserInfo user) {
        this.type = type;
        this.title = title;
        this.image = image;
        this.gid = gid;
        this.user = user;
    }

    static ChatRefer fromJson(JSONObject json) throws JSONException {
        JSONObject user = json.optJSONObject("user");
        return new ChatRefer(JsonUtil.getString(json, "type", null), JsonUtil.getString(json, "title", null),
                JsonUtil.getString(json, "image", null), JsonUtil.getString(json, "gid", null),
                user == null ? null : UserInfo.fromJson(user, null));
    }
}
