// Stand-in for the SDK's REST API server: the menu area. The user's three switches
// (notifications, searchable, invitations; on until turned off), the blocked users and their
// unblocking, the switch to the companion app, the invitation pages (HTML, seen as the "token"
// user) and accepting them (joining the group, or adding the inviting user to the contacts), and
// the start of the companion app's sub-account auth.
package com.melvodor.stub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MenuEndpoints {
    static final List<String> SWITCHES = List.of("notifications", "searchable", "invitations");

    private static final Map<ApiServer, MenuEndpoints> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<String, Boolean> settings = new HashMap<>(); // "name:uid" -> on
    private final Map<String, User> bindTokens = new HashMap<>();  // bind token -> user

    private MenuEndpoints() {}

    public static void register(ApiServer s) {
        MenuEndpoints e = new MenuEndpoints();
        ALL.put(s, e);
        s.route("GET", "/1/me/settings", req -> Response.json(e.settings(req.requireUser())));
        s.route("POST", "/1/me/settings", e::setSetting);
        s.route("GET", "/1/me/blocking", MenuEndpoints::blocked);
        s.route("POST", "/1/me/blocking/remove", MenuEndpoints::unblock);
        s.route("POST", "/1/app_switch", MenuEndpoints::appSwitch);
        s.route("GET", "/invite/:code", MenuEndpoints::invitationPage);
        s.route("POST", "/1/invitation/accept", MenuEndpoints::accept);
        s.route("POST", "/1/auth/bind_start", e::bindStart);
    }

    /** The user's switch of that name. */
    public static boolean setting(ApiServer s, String name, User u) {
        return ALL.get(s).settings(u).get(name) == Boolean.TRUE;
    }

    /** The user a bind token was given to, or null. */
    public static User bindUser(ApiServer s, String bindToken) {
        MenuEndpoints e = ALL.get(s);
        synchronized (e) {
            return e.bindTokens.get(bindToken);
        }
    }

    /** {"notifications", "searchable", "invitations"}. */
    synchronized Map<String, Object> settings(User u) {
        Map<String, Object> out = Json.obj();
        for (String name : SWITCHES) out.put(name, settings.getOrDefault(name + ":" + u.uid, true));
        return out;
    }

    /** token, name (one of the switches), on ("1" or "0") -> the switches. */
    Response setSetting(Request req) {
        User u = req.requireUser();
        String name = req.require("name");
        if (!SWITCHES.contains(name)) throw new ApiError(400, "no such setting: " + name);
        synchronized (this) {
            settings.put(name + ":" + u.uid, "1".equals(req.require("on")));
        }
        return Response.json(settings(u));
    }

    /** token -> {"users"}: the users the user blocks, in the order blocked. */
    static Response blocked(Request req) {
        User u = req.requireUser();
        List<Object> users = new ArrayList<>();
        synchronized (req.state()) {
            for (User o : req.state().blocked(u)) users.add(o.toJson());
        }
        return Response.json(Json.obj("users", users));
    }

    /** token, users (uids, comma-separated; empty parts are skipped) -> {"success"}: unblocked. */
    static Response unblock(Request req) {
        User u = req.requireUser();
        for (String uid : req.param("users", "").split(",")) {
            User o = req.state().user(uid.trim());
            if (o != null) req.state().unblock(u, o);
        }
        return Response.json(Json.obj("success", true));
    }

    /**
     * token, client_id -> {"url"}: the companion app's link, holding a fresh token of the user for
     * the app to take over the session with.
     */
    static Response appSwitch(Request req) {
        User u = req.requireUser();
        String clientId = req.require("client_id");
        return Response.json(Json.obj("url", "nakamapapp://switch?client_id=" + enc(clientId)
                + "&token=" + req.state().newToken(u)));
    }

    /**
     * The invitation page of a group's or a user's code, as the "token" user sees it. Its link
     * nakamap://invitation?uid=INVITER[&group=GID[&joined=1]] accepts it in the SDK.
     */
    static Response invitationPage(Request req) {
        State st = req.state();
        String code = req.pathParam("code");
        User viewer = req.userOrNull();
        synchronized (st) {
            Group g = st.invitation(code);
            User inviter = g == null ? st.invitingUser(code) : g.owner;
            if (g == null && inviter == null) return page(404, "Invitation", "<p>This invitation does not exist.</p>");
            String link = "nakamap://invitation?uid=" + (inviter == null ? "" : inviter.uid);
            if (g == null) {
                return page(200, inviter.name, "<p>" + esc(inviter.description) + "</p><p><a href=\"" + esc(link)
                        + "\">Add " + esc(inviter.name) + " as a friend</a></p>");
            }
            boolean joined = g.members.contains(viewer);
            link += "&group=" + g.uid + (joined ? "&joined=1" : "");
            return page(200, g.name, "<p>" + esc(g.description) + "</p><p>" + g.members.size() + " members</p><p><a href=\""
                    + esc(link) + "\">" + (joined ? "Open the chat" : "Join the group") + "</a></p>");
        }
    }

    /**
     * token, uid (the inviting user), [group] -> {"group"} joined (a member already stays one), or
     * without group {"success", "user"}: uid added to the user's contacts.
     */
    static Response accept(Request req) {
        State st = req.state();
        User u = req.requireUser();
        String gid = req.param("group");
        synchronized (st) {
            if (gid != null) {
                Group g = st.group(gid);
                if (g == null) throw new ApiError(404, "no such group");
                st.join(g, u);
                return Response.json(Json.obj("group", g.toJson(u)));
            }
            User o = st.user(req.require("uid"));
            if (o == null) throw new ApiError(404, "no such user");
            if (o == u) throw new ApiError(400, "you cannot add yourself");
            st.addContact(u, o);
            return Response.json(Json.obj("success", true, "user", o.toJson()));
        }
    }

    /** token -> {"bind_token"}: a fresh bind token of the user for the companion app. */
    Response bindStart(Request req) {
        User u = req.requireUser();
        String token = State.randomHex(32);
        synchronized (this) {
            bindTokens.put(token, u);
        }
        return Response.json(Json.obj("bind_token", token));
    }

    private static Response page(int status, String title, String body) {
        return Response.html(status, "<!DOCTYPE html><html><head><meta charset=utf-8><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
