package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.AssetValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message. createdDate is in milliseconds; assets and replies are never null, refers is
 * null when the message refers to nothing.
 */
public final class ChatMessage {
    public final String id;
    /** "normal", "shout", "user.deleted", ... */
    public final String type;
    /** "stamp" or null */
    public final String subType;
    public final long createdDate;
    public final String text;
    public final String imageUrl;
    public final UserInfo user;
    public final String replyTo;
    public final List<AssetValue> assets;
    public final List<ChatRefer> refers;
    public final ChatReplies replies;

    /**
     * The int parameters and the last String have no use; they keep the shape of the placeholder
     * built by ChatMessageAdapter.removeMessage.
     */
    public ChatMessage(String id, String type, String subType, long createdDate, String text, String imageUrl,
            UserInfo user, String replyTo, int unused1, int unused2, List<AssetValue> assets, int unused3,
            List<ChatRefer> refers, ChatReplies replies, String unused4) {
        this.id = id;
        this.type = type;
        this.subType = subType;
        this.createdDate = createdDate;
        this.text = text;
        this.imageUrl = imageUrl;
        this.user = user;
        this.replyTo = replyTo;
        this.assets = assets == null ? new ArrayList<AssetValue>() : assets;
        this.refers = refers;
        this.replies = replies == null ? new ChatReplies(0, new ArrayList<ChatMessage>()) : replies;
    }

    /** Reads a "chat" object (see the wire format in ApiResponses). */
    static ChatMessage fromJson(JSONObject json) throws JSONException {
        JSONObject replies = json.optJSONObject("replies");
        return new ChatMessage(JsonUtil.getString(json, "id", null), JsonUtil.getString(json, "type", null),
                JsonUtil.getString(json, "image_type", null), ApiResponses.millis(json, "created_date"),
                JsonUtil.getString(json, "message", null), JsonUtil.getString(json, "image", null),
                UserInfo.fromJson(json.getJSONObject("user"), null), JsonUtil.getString(json, "reply_to", null), 0, 0,
                ApiResponses.list(json, "assets",
                        a -> new AssetValue(JsonUtil.getString(a, "type", null), JsonUtil.getString(a, "url", null))),
                0, json.has("refers") ? ApiResponses.list(json, "refers", ChatRefer::fromJson) : null,
                replies == null ? null : new ChatReplies(replies.optInt("count", 0),
                        ApiResponses.list(replies, "chats", ChatMessage::fromJson)), null);
    }

    public static final class ChatReplies {
        public final int count;
        public final List<ChatMessage> items;

        public ChatReplies(int count, List<ChatMessage> items) {
            this.count = count;
            this.items = items;
        }
    }
}
