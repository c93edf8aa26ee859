// Stand-in for the SDK's REST API server: the home screen's lists (the user's private and public
// groups, page by page) and the user's notices, all computed from State.
package com.melvodor.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class GroupEndpoints {
    private GroupEndpoints() {}

    public static void register(ApiServer server) {
        server.route("GET", "/3/groups", req -> groups(req, "private"));
        server.route("GET", "/1/public_groups", req -> groups(req, "public"));
        server.route("GET", "/1/notifications", GroupEndpoints::notifications);
    }

    /**
     * token, [count] (20), [page] (from 1) -> {"groups":[group...]}: a page of the user's groups of
     * the type, the one with the latest chat first (then the newest). A public page also carries
     * "next_cursor": the next page's number, "-1" after the last.
     */
    static Response groups(Request req, String type) {
        User u = req.requireUser();
        int count = Math.max(1, req.intParam("count", 20));
        int page = Math.max(1, req.intParam("page", 1));
        List<Object> out = new ArrayList<>();
        boolean more;
        synchronized (req.state()) {
            List<Group> mine = new ArrayList<>();
            for (Group g : req.state().groupsOf(u)) if (type.equals(g.type)) mine.add(g);
            Collections.reverse(mine);
            mine.sort(Comparator.comparingLong((Group g) -> -g.updatedAt));
            int from = Math.min(mine.size(), (page - 1) * count), to = Math.min(mine.size(), from + count);
            for (Group g : mine.subList(from, to)) out.add(g.toJson(u));
            more = to < mine.size();
        }
        Map<String, Object> body = Json.obj("groups", out);
        if ("public".equals(type)) body.put("next_cursor", more ? String.valueOf(page + 1) : "-1");
        return Response.json(body);
    }

    /**
     * token -> {"notifications":[{title, icon, link, created_date}...]}, newest first: the user's
     * invitations to groups, and the chats of others in the notice groups the user is in.
     */
    static Response notifications(Request req) {
        User u = req.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (req.state()) {
            for (Group g : req.state().groups()) {
                if (g.invited.contains(u)) {
                    out.add(Json.obj("title", (g.owner == null ? "" : g.owner.name + ": ") + g.name, "icon", g.icon,
                            "link", "nakamap://join/" + g.uid, "created_date", g.createdAt));
                }
                if (g.notice && g.members.contains(u)) {
                    for (Chat c : req.state().chats(g)) {
                        if (c.user != u) {
                            out.add(Json.obj("title", g.name + ": " + c.message, "icon", g.icon,
                                    "link", "nakamap://group/" + g.uid, "created_date", c.createdAt));
                        }
                    }
                }
            }
        }
        out.sort(Comparator.comparingLong((Map<String, Object> n) -> -(Long) n.get("created_date")));
        return Response.json(Json.obj("notifications", out));
    }
}
