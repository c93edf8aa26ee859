// Stand-in for the SDK's REST API server: profiles and friends (a user's profile, its edit and
// cover, contacts, blocking, user search, a member's removal from a group, the private chat of two
// users, a user's public groups and which of them the profile shows). Data lives in State; the
// cover pictures are kept here, one instance per server. "users" params are comma-separated uids.
package com.melvodor.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProfileEndpoints {
    private final Map<String, Request.FilePart> covers = new HashMap<>(); // cover id -> file

    private ProfileEndpoints() {}

    public static void register(ApiServer s) {
        ProfileEndpoints e = new ProfileEndpoints();
        s.route("GET", "/1/user/:uid", ProfileEndpoints::profile);
        s.route("POST", "/1/me/profile", ProfileEndpoints::edit);
        s.route("POST", "/1/me/cover", e::cover);
        s.route("GET", "/1/cover/:id", e::coverFile);
        s.route("GET", "/1/me/contacts", ProfileEndpoints::contacts);
        s.route("POST", "/1/me/contacts", req -> eachUser(req, (st, u, o) -> st.addContact(u, o)));
        s.route("POST", "/1/me/contacts/remove", req -> eachUser(req, (st, u, o) -> {
            if (!st.removeContact(u, o)) throw new ApiError(400, "not a contact");
        }));
        s.route("POST", "/1/me/blocking", req -> eachUser(req, State::block));
        s.route("GET", "/1/users/search", ProfileEndpoints::search);
        s.route("POST", "/1/group/:uid/members/remove", ProfileEndpoints::removeMember);
        s.route("POST", "/1/private_chat", ProfileEndpoints::privateChat);
        s.route("GET", "/1/user/:uid/public_groups", ProfileEndpoints::publicGroups);
        s.route("GET", "/1/me/profile/visible_groups", ProfileEndpoints::visibleGroups);
        s.route("POST", "/1/group/:uid/visibility", ProfileEndpoints::visibility);
    }

    /** The user o as viewer sees it: with "contact_id", -1 when o is no contact of the viewer. */
    static Map<String, Object> user(State st, User viewer, User o) {
        Map<String, Object> json = o.toJson();
        State.Contact c = st.contact(viewer, o);
        json.put("contact_id", c == null ? -1 : c.id());
        return json;
    }

    static User target(Request req, String uid) {
        User o = req.state().user(uid);
        if (o == null) throw new ApiError(404, "user not found");
        return o;
    }

    /** token -> {"user"}. */
    static Response profile(Request req) {
        synchronized (req.state()) {
            return Response.json(Json.obj("user", user(req.state(), req.requireUser(), target(req, req.pathParam("uid")))));
        }
    }

    /** token, [name] (not blank), [description] -> {"user"}: the caller's profile changed. */
    static Response edit(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            if (req.has("name")) u.name = req.require("name");
            if (req.has("description")) u.description = req.param("description");
            return Response.json(Json.obj("user", u.toJson()));
        }
    }

    /** multipart file "cover" -> {"user"} whose cover is the stored file's URL. */
    Response cover(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Request.FilePart f = req.file("cover");
            if (f == null || f.data.length == 0) throw new ApiError(400, "cover is empty");
            String id = State.randomHex(16);
            synchronized (this) {
                covers.put(id, f);
            }
            u.cover = req.server().baseUrl() + "/1/cover/" + id;
            return Response.json(Json.obj("user", u.toJson()));
        }
    }

    synchronized Response coverFile(Request req) {
        Request.FilePart f = covers.get(req.pathParam("id"));
        if (f == null) throw new ApiError(404, "cover not found");
        return Response.stream(f.contentType == null ? "application/octet-stream" : f.contentType, out -> out.write(f.data));
    }

    /** token -> {"users"}: the caller's contacts with their counts and the time they were added. */
    static Response contacts(Request req) {
        List<Object> out = new ArrayList<>();
        synchronized (req.state()) {
            State st = req.state();
            User u = req.requireUser();
            for (State.Contact c : st.contacts(u)) {
                Map<String, Object> json = user(st, u, c.user());
                json.put("contacts_count", String.valueOf(st.contacts(c.user()).size()));
                json.put("my_groups_count", String.valueOf(st.groupsOf(c.user()).size()));
                json.put("contacted_date", String.valueOf(c.contactedAt()));
                out.add(json);
            }
        }
        return Response.json(Json.obj("users", out));
    }

    interface UserAction {
        void apply(State st, User caller, User other);
    }

    /** token, users -> {"success":true} once the action is done with each user but the caller. */
    static Response eachUser(Request req, UserAction action) {
        synchronized (req.state()) {
            User u = req.requireUser();
            for (String uid : req.require("users").split(",")) {
                if (!uid.isBlank() && !uid.trim().equals(u.uid)) action.apply(req.state(), u, target(req, uid.trim()));
            }
            return Response.json(Json.obj("success", true));
        }
    }

    /** token, q -> {"users"}: the others whose name holds q, any case. */
    static Response search(Request req) {
        String q = req.require("q").toLowerCase();
        List<Object> out = new ArrayList<>();
        synchronized (req.state()) {
            User u = req.requireUser();
            for (User o : req.state().users()) {
                if (o != u && o.name.toLowerCase().contains(q)) out.add(user(req.state(), u, o));
            }
        }
        return Response.json(Json.obj("users", out));
    }

    /** token, target_user -> {"success":true}: the group's owner removes that member. */
    static Response removeMember(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = req.state().group(req.pathParam("uid"));
            if (g == null) throw new ApiError(404, "group not found");
            if (g.owner != u) throw new ApiError(403, "only the owner removes members");
            User o = target(req, req.require("target_user"));
            if (o == u || !req.state().part(g, o)) throw new ApiError(400, "not a member to remove");
            return Response.json(Json.obj("success", true));
        }
    }

    /** token, user -> {"group"}: the private group of the caller and the user, made on first use. */
    static Response privateChat(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            User o = target(req, req.require("user"));
            if (o == u) throw new ApiError(400, "a private chat needs another user");
            if (req.state().blocks(u, o) || req.state().blocks(o, u)) throw new ApiError(403, "blocked");
            return Response.json(Json.obj("group", req.state().privateChat(u, o, req.server().baseUrl()).toJson(u)));
        }
    }

    /** Whether the viewer sees g on u's profile. */
    static boolean shown(State st, User u, Group g, User viewer) {
        int level = st.visibility(u, g);
        return level == 2 || level == 1 && (viewer == u || st.contact(u, viewer) != null);
    }

    /** The public groups the user is in, the latest chat first. */
    static List<Group> publicGroupsOf(State st, User u) {
        List<Group> out = new ArrayList<>();
        for (Group g : st.groupsOf(u)) if ("public".equals(g.type)) out.add(g);
        out.sort(Comparator.comparingLong((Group g) -> -g.updatedAt));
        return out;
    }

    /**
     * token, [count] (20), [page] (from 1) -> {"groups", "next_cursor"}: a page of the public groups
     * the caller sees on the user's profile; next_cursor: the next page's number, "-1" after the last.
     */
    static Response publicGroups(Request req) {
        int count = Math.max(1, req.intParam("count", 20));
        int page = Math.max(1, req.intParam("page", 1));
        List<Object> out = new ArrayList<>();
        boolean more;
        synchronized (req.state()) {
            State st = req.state();
            User viewer = req.requireUser();
            User u = target(req, req.pathParam("uid"));
            List<Group> shown = new ArrayList<>();
            for (Group g : publicGroupsOf(st, u)) if (shown(st, u, g, viewer)) shown.add(g);
            int from = Math.min(shown.size(), (page - 1) * count), to = Math.min(shown.size(), from + count);
            for (Group g : shown.subList(from, to)) out.add(g.toJson(viewer));
            more = to < shown.size();
        }
        return Response.json(Json.obj("groups", out, "next_cursor", more ? String.valueOf(page + 1) : "-1"));
    }

    /** token -> {"items": [{"group", "visible"}]}: the caller's public groups, visible when shown to all. */
    static Response visibleGroups(Request req) {
        List<Object> out = new ArrayList<>();
        synchronized (req.state()) {
            User u = req.requireUser();
            for (Group g : publicGroupsOf(req.state(), u)) {
                out.add(Json.obj("group", g.toJson(u), "visible", req.state().visibility(u, g) == 2));
            }
        }
        return Response.json(Json.obj("items", out));
    }

    /** token, level (0 nobody, 1 contacts, 2 everybody) -> {"success":true, "level"}: for a public group of the caller. */
    static Response visibility(Request req) {
        int level = req.intParam("level", -1);
        if (level < 0 || level > 2) throw new ApiError(400, "level must be 0, 1 or 2");
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = req.state().group(req.pathParam("uid"));
            if (g == null || !"public".equals(g.type) || !g.members.contains(u)) throw new ApiError(404, "no public group of yours");
            req.state().setVisibility(u, g, level);
            return Response.json(Json.obj("success", true, "level", level));
        }
    }
}
