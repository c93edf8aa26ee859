package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of a group's live stream.
 */
public final class ChatEvent {
    /** "chat", "chat_deleted", "location" (a member came) or "part" (a member left) */
    public final String type;
    /** for "chat" */
    public final ChatMessage message;
    /** for "chat_deleted" */
    public final String deletedMessageId;
    /** for "location" and "part" */
    public final UserInfo user;

    ChatEvent(String type, ChatMessage message, String deletedMessageId, UserInfo user) {
        this.type = type;
        this.message = message;
        this.deletedMessageId = deletedMessageId;
        this.user = user;
    }

    /** Reads one stream line: {"event":"chat","chat":{..}}, {"event":"chat_deleted","id":".."}, {"event":"part","user":{..}}. */
    public static ChatEvent fromJson(JSONObject json) throws JSONException {
        JSONObject chat = json.optJSONObject("chat");
        JSONObject user = json.optJSONObject("user");
        return new ChatEvent(JsonUtil.getString(json, "event", null), chat == null ? null : ChatMessage.fromJson(chat),
                JsonUtil.getString(json, "id", null), user == null ? null : UserInfo.fromJson(user, null));
    }
}
