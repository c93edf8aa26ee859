// Stand-in for the SDK's REST API server: stamps a game unlocks (kept in State), rankings and the
// game's app data. A score or app-data post must carry a nonce issued to its token and not used
// yet; each ranking keeps the best score of each user, and exists from its first score. Ranking
// pages come as JSON, or as HTML with view=html (the ranking screen's web view). Kept here, one
// instance per server.
package com.melvodor.stub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RankingEndpoints {
    private record Score(String uid, long score, long time) {}

    private final Map<String, Set<String>> nonces = new HashMap<>();                // token -> unused nonces
    private final Map<String, Map<String, Score>> rankings = new LinkedHashMap<>(); // ranking id -> uid -> best
    private final Map<String, String> appData = new HashMap<>();                      // uid -> data

    private RankingEndpoints() {}

    public static void register(ApiServer s) {
        RankingEndpoints r = new RankingEndpoints();
        s.route("POST", "/1/stamp/unlock", r::unlock);
        s.route("GET", "/1/stamp/unlocked", r::unlocked);
        s.route("GET", "/1/nonce/", r::nonce);
        s.route("POST", "/1/ranking/:ranking_id/score", r::score);
        s.route("POST", "/1/appdata/", r::appData);
        s.route("GET", "/1/ranking/:ranking_id/", r::entries);
        s.route("GET", "/1/rankings/", r::rankings);
    }

    /** product_id -> {"success":true}; the stamp stays unlocked for the caller. */
    synchronized Response unlock(Request req) {
        req.state().unlockStamp(req.requireUser(), req.require("product_id"));
        return Response.json(Json.obj("success", true));
    }

    /** product_id -> {"unlocked":true}, or 404 while the caller has not unlocked it. */
    synchronized Response unlocked(Request req) {
        String id = req.require("product_id");
        if (!req.state().stampUnlocked(req.requireUser(), id)) throw new ApiError(404, "stamp is locked");
        return Response.json(Json.obj("product_id", id, "unlocked", true));
    }

    /** -> {"nonce":"..."}, a fresh one for the token on each call. */
    synchronized Response nonce(Request req) {
        req.requireUser();
        String n = State.randomHex(32);
        nonces.computeIfAbsent(req.param("token"), k -> new HashSet<>()).add(n);
        return Response.json(Json.obj("nonce", n));
    }

    /** Takes the request's nonce, which must be issued to its token and unused; 400 otherwise. */
    private void useNonce(Request req) {
        Set<String> issued = nonces.get(req.param("token"));
        if (issued == null || !issued.remove(req.require("nonce"))) throw new ApiError(400, "invalid nonce");
    }

    /** data, nonce (version, hash unread) -> {"success":true}; the data is kept for the caller. */
    synchronized Response appData(Request req) {
        String uid = req.requireUser().uid;
        useNonce(req);
        appData.put(uid, req.require("data"));
        return Response.json(Json.obj("success", true));
    }

    /** score, nonce (version, hash unread) -> {"success":true,"score":best,"rank":r}; 400 on a bad nonce. */
    synchronized Response score(Request req) {
        String uid = req.requireUser().uid;
        useNonce(req);
        long score;
        try {
            score = Long.parseLong(req.require("score"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "score is not a number");
        }
        String id = req.pathParam("ranking_id");
        Map<String, Score> r = rankings.computeIfAbsent(id, k -> new LinkedHashMap<>());
        Score best = r.get(uid);
        if (best == null || score > best.score) r.put(uid, new Score(uid, score, State.now()));
        Map<String, Object> self = entry(req.state(), r, uid);
        return Response.json(Json.obj("success", true, "ranking", Json.obj("uid", id), "score", self.get("score"),
                "rank", self.get("rank")));
    }

    /**
     * type ("all"), origin ("top"), limit (30), cursor (1 = the first rank) -> {"ranking", "entries":
     * [{"rank","score","user"}], "self" (the caller's entry or null), "next_cursor" (null at the end)}.
     */
    synchronized Response entries(Request req) {
        User u = req.requireUser();
        String type = type(req), id = req.pathParam("ranking_id");
        if (!"top".equals(req.param("origin", "top"))) throw new ApiError(400, "unknown origin");
        Map<String, Score> r = rankings.get(id);
        if (r == null) throw new ApiError(404, "ranking not found");
        int limit = Math.max(1, req.intParam("limit", 30));
        int from = (int) Math.max(1, req.longParam("cursor", 1)) - 1;
        List<Map<String, Object>> all = sorted(req.state(), r);
        List<Object> page = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
        Object next = from + limit < all.size() ? from + limit + 1 : null;
        Map<String, Object> self = entry(req.state(), r, u.uid);
        Map<String, Object> json = Json.obj("ranking", Json.obj("uid", id, "type", type, "total", all.size()),
                "entries", page, "self", self, "next_cursor", next);
        if (!"html".equals(req.param("view"))) return Response.json(json);
        StringBuilder h = new StringBuilder("<h1>" + esc(id) + "</h1><table><tr><th>#</th><th>user</th><th>score</th></tr>");
        for (Object o : page) {
            Map<?, ?> e = (Map<?, ?>) o;
            Map<?, ?> user = (Map<?, ?>) e.get("user");
            h.append(u.uid.equals(user.get("uid")) ? "<tr class=self>" : "<tr>").append("<td>").append(e.get("rank"))
                    .append("</td><td>").append(esc(user.get("name"))).append("</td><td>").append(e.get("score"))
                    .append("</td></tr>");
        }
        h.append("</table>");
        if (self != null) h.append("<p>you: #").append(self.get("rank")).append(", ").append(self.get("score")).append("</p>");
        if (next != null) {
            h.append("<a href=\"").append(link(req, "/1/ranking/" + enc(id) + "/", "type", type, "origin", "top",
                    "limit", String.valueOf(limit), "cursor", String.valueOf(next))).append("\">next</a>");
        }
        return page(id, h);
    }

    /** type ("all"), uid (the caller by default) -> {"user", "rankings": [{"uid","total","self"}]}. */
    synchronized Response rankings(Request req) {
        User me = req.requireUser();
        String type = type(req);
        User who = req.state().user(req.param("uid", me.uid));
        if (who == null) throw new ApiError(404, "user not found");
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Score>> r : rankings.entrySet()) {
            list.add(Json.obj("uid", r.getKey(), "total", r.getValue().size(), "self", entry(req.state(), r.getValue(), who.uid)));
        }
        if (!"html".equals(req.param("view"))) return Response.json(Json.obj("user", who.toJson(), "rankings", list));
        StringBuilder h = new StringBuilder("<h1>" + esc(who.name) + "</h1><table><tr><th>ranking</th><th>#</th><th>score</th></tr>");
        for (Object o : list) {
            Map<?, ?> r = (Map<?, ?>) o, self = (Map<?, ?>) r.get("self");
            h.append("<tr><td><a href=\"").append(link(req, "/1/ranking/" + enc(r.get("uid")) + "/", "type", type))
                    .append("\">").append(esc(r.get("uid"))).append("</a></td><td>")
                    .append(self == null ? "-" : self.get("rank") + " / " + r.get("total")).append("</td><td>")
                    .append(self == null ? "-" : self.get("score")).append("</td></tr>");
        }
        if (list.isEmpty()) h.append("<tr><td colspan=3>no rankings yet</td></tr>");
        return page("rankings", h.append("</table>"));
    }

    private static String type(Request req) {
        String type = req.param("type", "all");
        if (!"all".equals(type)) throw new ApiError(400, "unknown type");
        return type;
    }

    /** Best first, earlier first on a tie; equal scores share a rank. */
    private static List<Map<String, Object>> sorted(State s, Map<String, Score> r) {
        List<Score> scores = new ArrayList<>(r.values());
        scores.sort(Comparator.comparingLong(Score::score).reversed().thenComparingLong(Score::time));
        List<Map<String, Object>> out = new ArrayList<>();
        int rank = 0;
        for (int i = 0; i < scores.size(); i++) {
            Score sc = scores.get(i);
            if (i == 0 || sc.score != scores.get(i - 1).score) rank = i + 1;
            out.add(Json.obj("rank", rank, "score", sc.score, "user", s.user(sc.uid).toJson()));
        }
        return out;
    }

    private static Map<String, Object> entry(State s, Map<String, Score> r, String uid) {
        for (Map<String, Object> e : sorted(s, r)) if (uid.equals(((Map<?, ?>) e.get("user")).get("uid"))) return e;
        return null;
    }

    /** A page link that keeps the token and the html view. */
    private static String link(Request req, String path, String... params) {
        StringBuilder sb = new StringBuilder(path).append("?token=").append(enc(req.param("token")));
        for (int i = 0; i + 1 < params.length; i += 2) sb.append('&').append(params[i]).append('=').append(enc(params[i + 1]));
        return esc(sb.append("&view=html"));
    }

    private static Response page(String title, CharSequence body) {
        return Response.html("<!DOCTYPE html><html><head><meta charset=utf-8><title>" + esc(title)
                + "</title><style>.self{font-weight:bold}</style></head><body>" + body + "</body></html>");
    }

    private static String enc(Object s) {
        return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }

    private static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
