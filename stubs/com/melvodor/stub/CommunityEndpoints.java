// Stand-in for the SDK's REST API server: the community. Categories (State) with their public
// groups in pages ("-1" as the end token), every category for a choice, public group search
// (within a category's tree or all) and group creation (private, or public in a category).
// Joining is ChatEndpoints' POST /2/group/:uid/join.
package com.melvodor.stub;

import java.util.ArrayList;
import java.util.List;

public final class CommunityEndpoints {
    static final int PAGE = 20;

    private CommunityEndpoints() {}

    public static void register(ApiServer s) {
        s.route("GET", "/1/public_category", CommunityEndpoints::category);
        s.route("GET", "/1/public_category/all", CommunityEndpoints::all);
        s.route("GET", "/1/public_groups/search", CommunityEndpoints::search);
        s.route("POST", "/1/group/create", CommunityEndpoints::create);
    }

    /**
     * token, [category] (none or "": the top), [page] (from 1) -> {"category"} (State.categoryJson),
     * PAGE groups a page.
     */
    static Response category(Request req) {
        User u = req.requireUser();
        String id = req.param("category", "");
        synchronized (req.state()) {
            if (!id.isEmpty() && req.state().category(id) == null) throw new ApiError(404, "category not found");
            return Response.json(Json.obj("category", req.state().categoryJson(id.isEmpty() ? null : id,
                    Math.max(1, req.intParam("page", 1)), PAGE, u)));
        }
    }

    /** Whether the category or one of its parents is id. */
    static boolean within(State state, String category, String id) {
        for (Category c = state.category(category); c != null; c = state.category(c.parent)) {
            if (c.id.equals(id)) return true;
        }
        return false;
    }

    /** token -> {"category"} whose items are every category, without items. */
    static Response all(Request req) {
        req.requireUser();
        List<Object> items = new ArrayList<>();
        synchronized (req.state()) {
            for (Category c : req.state().categories()) {
                items.add(Json.obj("type", "category", "category", Json.obj("id", c.id, "title", c.title,
                        "icon", c.icon, "next_page", "-1", "items", List.of())));
            }
        }
        return Response.json(Json.obj("category", Json.obj("id", "", "title", "", "icon", "", "next_page", "-1",
                "items", items)));
    }

    /**
     * token, q, [category] ("": all) -> {"groups"}: the public groups of the category's tree whose
     * name holds q (any case), oldest first.
     */
    static Response search(Request req) {
        User u = req.requireUser();
        String q = req.param("q", "").trim().toLowerCase();
        List<Object> out = new ArrayList<>();
        synchronized (req.state()) {
            String id = req.param("category", "");
            for (Group g : req.state().groups()) {
                if ("public".equals(g.type) && (id.isEmpty() || within(req.state(), g.category, id))
                        && g.name.toLowerCase().contains(q)) out.add(g.toJson(u));
            }
        }
        return Response.json(Json.obj("groups", out));
    }

    /** token, name, [description], [public] ("1"), category (a public group's) -> {"group"}, owned by the user. */
    static Response create(Request req) {
        User u = req.requireUser();
        String name = req.require("name");
        boolean pub = "1".equals(req.param("public"));
        synchronized (req.state()) {
            String category = pub ? req.require("category") : null;
            if (pub && req.state().category(category) == null) throw new ApiError(404, "category not found");
            Group g = req.state().addGroup(name, req.param("description", "").trim(), pub ? "public" : "private",
                    category, u, null, req.server().baseUrl());
            return Response.json(Json.obj("group", g.toJson(u)));
        }
    }
}
