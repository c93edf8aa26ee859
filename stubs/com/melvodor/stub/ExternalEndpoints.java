// Stand-in for the SDK's REST API server: the game's calls by external id (groups, friends, the
// user's external id) and the user icon upload. "group_ex_id" names a group by the game's id, or
// by its uid for a group made without one; "ex_id"/"ex_ids" name users. The groups are State's
// (private ones, the leader is the owner); friend lists and icons are kept here, one instance per server.
package com.melvodor.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ExternalEndpoints {
    private static final Map<ApiServer, ExternalEndpoints> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<String, Request.FilePart> icons = new HashMap<>();     // icon id -> file

    private ExternalEndpoints() {}

    public static void register(ApiServer s) {
        ExternalEndpoints e = new ExternalEndpoints();
        ALL.put(s, e);
        s.route("POST", "/1/me/external_id", e::externalId);
        s.route("POST", "/1/me/icon", e::icon);
        s.route("GET", "/1/icon/:id", e::iconFile);
        s.route("POST", "/1/external/group/create", e::create);
        s.route("POST", "/1/external/group/update", e::update);
        s.route("POST", "/1/external/group/delete", e::delete);
        s.route("POST", "/1/external/group/join", e::join);
        s.route("POST", "/1/external/group/part", e::part);
        s.route("POST", "/1/external/group/leader", e::leader);
        s.route("POST", "/1/external/group/kick", e::kick);
        s.route("POST", "/1/external/group/make", e::make);
        s.route("POST", "/1/external/group/members", e::members);
        s.route("POST", "/1/external/friends/add", e::addFriends);
        s.route("POST", "/1/external/friends/remove", e::removeFriend);
    }

    /** This area's data of the server. */
    public static ExternalEndpoints of(ApiServer s) {
        return ALL.get(s);
    }


    /** ex_id, encrypted_ex_id -> {"success":true}; 400 when another user has the ex_id. */
    Response externalId(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            String exId = req.require("ex_id");
            for (User o : req.state().users()) {
                if (o != u && exId.equals(o.exId)) throw new ApiError(400, "ex_id is taken");
            }
            u.exId = exId;
            u.encryptedExId = req.param("encrypted_ex_id");
            return ok();
        }
    }

    /** multipart file "icon" -> {"user":{...}} whose icon is the stored file's URL. */
    Response icon(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Request.FilePart f = req.file("icon");
            if (f == null || f.data.length == 0) throw new ApiError(400, "icon is empty");
            String id = State.randomHex(16);
            synchronized (this) {
                icons.put(id, f);
            }
            u.icon = req.server().baseUrl() + "/1/icon/" + id;
            return Response.json(Json.obj("user", u.toJson()));
        }
    }

    synchronized Response iconFile(Request req) {
        Request.FilePart f = icons.get(req.pathParam("id"));
        if (f == null) throw new ApiError(404, "icon not found");
        return Response.stream(f.contentType == null ? "application/octet-stream" : f.contentType,
                out -> out.write(f.data));
    }

    /** name, group_ex_id -> a group led by the caller. */
    Response create(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            String name = req.require("name"), key = req.require("group_ex_id");
            if (req.state().groupByExId(key) != null) throw new ApiError(400, "group_ex_id is taken");
            return ok(add(req, key, name, u), u);
        }
    }

    /** group_ex_id, name, optional ex_id (the member who renames; the caller by default). */
    Response update(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = find(req);
            String name = req.require("name");
            if (!g.members.contains(exIdOr(req, u))) throw new ApiError(403, "not a member");
            g.name = name;
            return ok(g, u);
        }
    }

    /** group_ex_id; the leader only. */
    Response delete(Request req) {
        synchronized (req.state()) {
            req.state().removeGroup(led(req).uid);
            return ok();
        }
    }

    /** group_ex_id, optional ex_id (the user who joins; the caller by default). */
    Response join(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = find(req);
            req.state().join(g, exIdOr(req, u));
            return ok(g, u);
        }
    }

    /** group_ex_id; the caller leaves. A leaving leader hands over to the next member; an empty group is gone. */
    Response part(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = find(req);
            if (!req.state().part(g, u)) throw new ApiError(400, "not a member");
            if (g.members.isEmpty()) {
                req.state().removeGroup(g.uid);
            } else if (g.owner == u) {
                g.owner = g.members.get(0);
            }
            return ok();
        }
    }

    /** group_ex_id, ex_id (a member, the new leader); the leader only. */
    Response leader(Request req) {
        synchronized (req.state()) {
            Group g = led(req);
            User to = byExId(req, req.require("ex_id"));
            if (!g.members.remove(to)) throw new ApiError(400, "not a member");
            g.members.add(0, to);
            g.owner = to;
            return ok(g, req.requireUser());
        }
    }

    /** group_ex_id, ex_id (the member to remove); the leader only. */
    Response kick(Request req) {
        synchronized (req.state()) {
            Group g = led(req);
            User who = byExId(req, req.require("ex_id"));
            if (who == g.owner) throw new ApiError(400, "the leader cannot be kicked");
            if (!req.state().part(g, who)) throw new ApiError(400, "not a member");
            return ok(g, g.owner);
        }
    }

    /** name, ex_ids -> a group of the caller (leader) and those users, without a game id. */
    Response make(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            String name = req.require("name");
            List<User> users = byExIds(req);
            Group g = add(req, null, name, u);
            for (User o : users) req.state().join(g, o);
            return ok(g, u);
        }
    }

    /** group_ex_id, ex_ids; any member may add. */
    Response members(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = find(req);
            if (!g.members.contains(u)) throw new ApiError(403, "not a member");
            for (User o : byExIds(req)) req.state().join(g, o);
            return ok(g, u);
        }
    }

    /** ex_ids -> added to the caller's contacts. */
    Response addFriends(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            for (User o : byExIds(req)) if (o != u) req.state().addContact(u, o);
            return ok();
        }
    }

    /** ex_id -> removed from the caller's contacts. */
    Response removeFriend(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            if (!req.state().removeContact(u, byExId(req, req.require("ex_id")))) throw new ApiError(400, "not a friend");
            return ok();
        }
    }

    private static Group add(Request req, String exId, String name, User leader) {
        return req.state().addGroup(name, null, "private", null, leader, exId, req.server().baseUrl());
    }

    /** The group of the game's id, else of the uid. */
    private static Group find(Request req) {
        String key = req.require("group_ex_id");
        Group g = req.state().groupByExId(key);
        if (g == null) g = req.state().group(key);
        if (g == null) throw new ApiError(404, "group not found");
        return g;
    }

    /** The group, when the caller leads it. */
    private static Group led(Request req) {
        User u = req.requireUser();
        Group g = find(req);
        if (g.owner != u) throw new ApiError(403, "not the leader");
        return g;
    }

    /** The user of the optional "ex_id" param, else the given one. */
    private static User exIdOr(Request req, User u) {
        String exId = req.param("ex_id");
        return exId == null || exId.isBlank() ? u : byExId(req, exId.trim());
    }

    private static User byExId(Request req, String exId) {
        for (User u : req.state().users()) if (exId.equals(u.exId)) return u;
        throw new ApiError(404, "user not found: " + exId);
    }

    /** The users of the comma-separated "ex_ids" (blank items skipped); 400 when none is given. */
    private static List<User> byExIds(Request req) {
        List<User> users = new ArrayList<>();
        for (String id : req.param("ex_ids", "").split(",")) if (!id.isBlank()) users.add(byExId(req, id.trim()));
        if (users.isEmpty()) throw new ApiError(400, "ex_ids is empty");
        return users;
    }

    private static Response ok() {
        return Response.json(Json.obj("success", true));
    }

    private static Response ok(Group g, User viewer) {
        return Response.json(Json.obj("success", true, "group", g.toJson(viewer)));
    }
}
