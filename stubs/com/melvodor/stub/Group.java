// Stand-in for the SDK's REST API server: one chat group kept in memory by State.
// Change the mutable fields and call toJson only while holding the State's lock: synchronized (state) { ... }.
package com.melvodor.stub;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Group {
    public final String uid;
    public String name, description = "", icon = "", wallpaper = "";
    public String type;                                     // "private" or "public"
    public String category;                                 // a category id, or null
    public User owner;
    public final List<User> members = new ArrayList<>();    // the owner first
    public final Set<User> invited = new LinkedHashSet<>();
    public final long createdAt = State.now();
    public long updatedAt = createdAt;                      // the last chat's time
    public String exId;                                     // the game's id, or null
    public final String streamHost;                         // the server's base URL
    public boolean official, notice;

    Group(String uid, String streamHost) {
        this.uid = uid;
        this.streamHost = streamHost;
    }

    /** The wire "group" as the viewer (null: nobody) sees it: type, join_status, permission. */
    public Map<String, Object> toJson(User viewer) {
        boolean member = members.contains(viewer), isInvited = invited.contains(viewer);
        boolean own = viewer != null && viewer == owner, edit = own || member && "private".equals(type);
        List<Object> users = new ArrayList<>();
        for (User m : members) users.add(m.toJson());
        return Json.obj("uid", uid, "name", name, "description", description, "icon", icon,
                "wallpaper", wallpaper, "stream_host", streamHost, "is_public", "public".equals(type),
                "is_official", official, "is_notice", notice,
                "type", member ? "mine" : isInvited ? "invited" : "not_joined",
                "join_status", member ? "joined" : isInvited ? "invited" : "not_joined",
                "members_count", members.size(), "updated_date", updatedAt,
                "permission", Json.obj("add_members", member, "invite", member, "icon", edit, "wallpaper", edit,
                        "name", edit, "description", edit, "remove", own, "part", member && !own),
                "owner", owner == null ? null : owner.toJson(), "members", users);
    }
}
