// Stand-in for the SDK's REST API server: the group info area. Changing a group (name and
// description; icon and wallpaper as multipart uploads; the wallpaper back to none), its members
// page by page, adding members, its invitation URL, telling the user's notice groups about it,
// leaving, deleting and reporting it, the "joined_group" app event, and the user's news/friends
// notice switches. Permissions follow Group.toJson: the owner and the members of a private group
// edit it, members add and invite, the owner deletes and the others leave.
package com.melvodor.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class GroupInfoEndpoints {
    static final int MAX_NAME_LENGTH = 32;

    private static final Map<ApiServer, GroupInfoEndpoints> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<String, Request.FilePart> images = new HashMap<>();   // image id -> file
    private final Map<String, Boolean> notices = new HashMap<>();            // "news:uid", "friends:uid" -> on
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();

    private GroupInfoEndpoints() {}

    public static void register(ApiServer s) {
        GroupInfoEndpoints e = new GroupInfoEndpoints();
        ALL.put(s, e);
        s.route("POST", "/1/group/:uid", GroupInfoEndpoints::update);
        s.route("POST", "/1/group/:uid/icon", req -> e.picture(req, "icon"));
        s.route("POST", "/1/group/:uid/wallpaper", req -> e.picture(req, "wallpaper"));
        s.route("POST", "/1/group/:uid/wallpaper/remove", GroupInfoEndpoints::resetWallpaper);
        s.route("GET", "/1/group_image/:id", e::image);
        s.route("GET", "/1/group/:uid/members", GroupInfoEndpoints::members);
        s.route("POST", "/1/group/:uid/members", GroupInfoEndpoints::addMembers);
        s.route("GET", "/1/group/:uid/invitation", GroupInfoEndpoints::invitation);
        s.route("POST", "/1/group/:uid/notice", GroupInfoEndpoints::notifyNoticeGroups);
        s.route("POST", "/1/group/:uid/part", GroupInfoEndpoints::part);
        s.route("POST", "/1/group/:uid/remove", GroupInfoEndpoints::remove);
        s.route("POST", "/1/group/report", e::report);
        s.route("POST", "/1/me/notice/news", req -> e.noticeSwitch(req, "news"));
        s.route("POST", "/1/me/notice/friends", req -> e.noticeSwitch(req, "friends"));
        s.route("POST", "/1/app/event", e::event);
    }

    /** The group reports received, oldest first: {reporter, group, reason}. */
    public static List<Map<String, Object>> reports(ApiServer s) {
        GroupInfoEndpoints e = ALL.get(s);
        synchronized (e) {
            return new ArrayList<>(e.reports);
        }
    }

    /** The app events received, oldest first: {user, event, group}. */
    public static List<Map<String, Object>> events(ApiServer s) {
        GroupInfoEndpoints e = ALL.get(s);
        synchronized (e) {
            return new ArrayList<>(e.events);
        }
    }

    /** The user's "news" or "friends" notice switch (on until turned off). */
    public static boolean notice(ApiServer s, String kind, User u) {
        GroupInfoEndpoints e = ALL.get(s);
        synchronized (e) {
            return e.notices.getOrDefault(kind + ":" + u.uid, true);
        }
    }

    static boolean canEdit(Group g, User u) {
        return g.owner == u || g.members.contains(u) && "private".equals(g.type);
    }

    static Group editable(Request req, User u) {
        Group g = ChatEndpoints.member(req, u);
        if (!canEdit(g, u)) throw new ApiError(403, "not allowed");
        return g;
    }

    /** token, [name] (1..32 characters), [description] -> {"group"}. */
    static Response update(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = editable(req, u);
            String name = req.has("name") ? req.require("name") : g.name;
            if (name.length() > MAX_NAME_LENGTH) throw new ApiError(400, "name is too long");
            g.name = name;
            g.description = req.param("description", g.description);
            return Response.json(Json.obj("group", g.toJson(u)));
        }
    }

    /** token, icon or wallpaper (a multipart picture) -> {"group"} with the picture's URL. */
    Response picture(Request req, String field) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = editable(req, u);
            Request.FilePart f = req.file(field);
            if (f == null || f.data.length == 0) throw new ApiError(400, field + " is empty");
            String id = State.randomHex(16);
            synchronized (this) {
                images.put(id, f);
            }
            String url = req.server().baseUrl() + "/1/group_image/" + id;
            if ("icon".equals(field)) g.icon = url; else g.wallpaper = url;
            return Response.json(Json.obj("group", g.toJson(u)));
        }
    }

    synchronized Response image(Request req) {
        Request.FilePart f = images.get(req.pathParam("id"));
        if (f == null) throw new ApiError(404, "image not found");
        return Response.stream(f.contentType == null ? "application/octet-stream" : f.contentType,
                out -> out.write(f.data));
    }

    /** token -> {"success"}: no wallpaper any more. */
    static Response resetWallpaper(Request req) {
        synchronized (req.state()) {
            editable(req, req.requireUser()).wallpaper = "";
            return Response.json(Json.obj("success", true));
        }
    }

    /**
     * token, [members_count] (20), [page] (from 1) -> {"group"} whose "members" are that page of
     * the members, oldest first (the owner first); "members_count" stays the whole count.
     */
    static Response members(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = ChatEndpoints.readable(req, req.pathParam("uid"), u);
            int count = Math.max(1, Math.min(100, req.intParam("members_count", 20)));
            int page = Math.max(1, req.intParam("page", 1));
            int from = Math.min(g.members.size(), (page - 1) * count), to = Math.min(g.members.size(), from + count);
            List<Object> out = new ArrayList<>();
            for (User m : g.members.subList(from, to)) out.add(m.toJson());
            Map<String, Object> json = g.toJson(u);
            json.put("members", out);
            return Response.json(Json.obj("group", json));
        }
    }

    /** token, users (user uids, comma-separated) -> {"success", "group"}: members add them at once. */
    static Response addMembers(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = ChatEndpoints.member(req, u);
            List<User> add = new ArrayList<>();
            for (String uid : req.require("users").split(",")) {
                if (uid.isBlank()) continue;
                User m = req.state().user(uid.trim());
                if (m == null) throw new ApiError(404, "user not found");
                add.add(m);
            }
            for (User m : add) req.state().join(g, m);
            return Response.json(Json.obj("success", true, "group", g.toJson(u)));
        }
    }

    static String invitationUrl(Request req, Group g) {
        return req.server().baseUrl() + "/invite/" + req.state().invitationCode(g);
    }

    /** token -> {"url"}: the group's invitation page, for its members. */
    static Response invitation(Request req) {
        synchronized (req.state()) {
            Group g = ChatEndpoints.member(req, req.requireUser());
            return Response.json(Json.obj("url", invitationUrl(req, g)));
        }
    }

    /**
     * token -> {"success", "count"}: a member of a public group posts its name and invitation URL
     * to each notice group the member is in (count of them); their members get it as a notice.
     */
    static Response notifyNoticeGroups(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = ChatEndpoints.member(req, u);
            if (!"public".equals(g.type)) throw new ApiError(403, "not a public group");
            int count = 0;
            for (Group n : req.state().groupsOf(u)) {
                if (n.notice && n != g) {
                    req.state().addChat(n, u, "normal", null, g.name + " " + invitationUrl(req, g), null, null, null);
                    count++;
                }
            }
            return Response.json(Json.obj("success", true, "count", count));
        }
    }

    /** token -> {"success"}: a member other than the owner leaves. */
    static Response part(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = ChatEndpoints.member(req, u);
            if (g.owner == u) throw new ApiError(403, "the owner deletes the group");
            req.state().part(g, u);
            return Response.json(Json.obj("success", true));
        }
    }

    /** token -> {"success"}: the owner deletes the group with its chats. */
    static Response remove(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = ChatEndpoints.member(req, u);
            if (g.owner != u) throw new ApiError(403, "not the owner");
            req.state().removeGroup(g.uid);
            return Response.json(Json.obj("success", true));
        }
    }

    /** token, group (a uid), reason -> {"success"}; kept in reports. */
    Response report(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = req.state().group(req.require("group"));
            if (g == null) throw new ApiError(404, "group not found");
            synchronized (this) {
                reports.add(Json.obj("reporter", u.uid, "group", g.uid, "reason", req.param("reason", "")));
            }
            return Response.json(Json.obj("success", true));
        }
    }

    /** token, on ("1" / "0") -> {"success", "on"}. */
    Response noticeSwitch(Request req, String kind) {
        User u = req.requireUser();
        boolean on = "1".equals(req.require("on"));
        synchronized (this) {
            notices.put(kind + ":" + u.uid, on);
        }
        return Response.json(Json.obj("success", true, "on", on));
    }

    /**
     * token, event, [group] -> {"success"}; kept in events. "joined_group" makes the user a member of
     * the group (a public one, or one the user is invited to).
     */
    Response event(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            String event = req.require("event"), group = req.param("group");
            if ("joined_group".equals(event)) {
                req.state().join(ChatEndpoints.readable(req, group, u), u);
            }
            synchronized (this) {
                events.add(Json.obj("user", u.uid, "event", event, "group", group));
            }
            return Response.json(Json.obj("success", true));
        }
    }
}
