// Stand-in for the SDK's REST API server: one chat message kept in memory by State.
// Call toJson only while holding the State's lock: synchronized (state) { ... }.
package com.melvodor.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Chat {
    public final String id;                 // a decimal number, rising with time
    public final Group group;
    public final User user;
    public final String type;               // "normal", "shout", ...
    public final String imageType;          // "stamp" or null
    public final String message, image;
    public final List<String> assets;       // image URLs
    public final String replyTo;            // the parent chat's id, or null
    public final long createdAt = State.now();
    public final List<Chat> replies = new ArrayList<>();
    public boolean hidden;                  // hidden by the group's owner

    Chat(String id, Group group, User user, String type, String imageType, String message, String image,
            List<String> assets, String replyTo) {
        this.id = id;
        this.group = group;
        this.user = user;
        this.type = type;
        this.imageType = imageType;
        this.message = message;
        this.image = image;
        this.assets = assets == null ? List.of() : List.copyOf(assets);
        this.replyTo = replyTo;
    }

    /** The wire "chat", with its replies. */
    public Map<String, Object> toJson() {
        List<Object> files = new ArrayList<>(), chats = new ArrayList<>();
        for (String url : assets) files.add(Json.obj("type", "image", "url", url));
        for (Chat r : replies) chats.add(r.toJson());
        return Json.obj("id", id, "type", type, "image_type", imageType, "message", message, "image", image,
                "reply_to", replyTo, "created_date", createdAt, "user", user.toJson(), "assets", files,
                "replies", Json.obj("count", replies.size(), "chats", chats));
    }
}
