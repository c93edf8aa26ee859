// Stand-in for the SDK's REST API server: the chat area. The terms of use, one group, a group's
// chats page by page, posting (text, picture as a multipart file or a stamp URL), deleting and
// hiding chats, joining a public group, reporting a user, and a group's live stream: a chunked
// reply of one JSON event per line, pushed as State publishes them (chats posted or deleted,
// members joining or leaving). A group's stream_host is the server's own base URL.
package com.melvodor.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ChatEndpoints {
    static final String TERMS = "Terms of use\n\nBe kind to the other players. Posts that hurt others may be removed.";

    private static final Map<ApiServer, ChatEndpoints> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<String, Request.FilePart> images = new HashMap<>();   // image id -> file
    private final List<Map<String, Object>> reports = new ArrayList<>();

    private ChatEndpoints() {}

    public static void register(ApiServer s) {
        ChatEndpoints e = new ChatEndpoints();
        ALL.put(s, e);
        s.route("GET", "/1/terms", req -> Response.json(Json.obj("terms", TERMS)));
        s.route("GET", "/2/group/:uid", e::group);
        s.route("GET", "/1/group/:uid/chats", e::chats);
        s.route("POST", "/1/group/:uid/chat", e::post);
        s.route("GET", "/1/chat/image/:id", e::image);
        s.route("POST", "/1/group/:uid/chat/remove", e::remove);
        s.route("POST", "/1/group/:uid/chat/hide", e::hide);
        s.route("POST", "/1/group/join", e::join);
        s.route("POST", "/2/group/:uid/join", e::join);
        s.route("POST", "/1/user/report", e::report);
        s.route("GET", "/1/group/:uid/stream", e::stream);
    }

    /** The user reports the server received, oldest first: {reporter, user, reason}. */
    public static List<Map<String, Object>> reports(ApiServer s) {
        ChatEndpoints e = ALL.get(s);
        synchronized (e.reports) {
            return new ArrayList<>(e.reports);
        }
    }

    /** The group of the path (or of param), readable by the user: public, or the user is in it. */
    static Group readable(Request req, String uid, User u) {
        Group g = req.state().group(uid);
        if (g == null) throw new ApiError(404, "group not found");
        if (!"public".equals(g.type) && !g.members.contains(u) && !g.invited.contains(u)) {
            throw new ApiError(403, "not a member");
        }
        return g;
    }

    static Group member(Request req, User u) {
        Group g = readable(req, req.pathParam("uid"), u);
        if (!g.members.contains(u)) throw new ApiError(403, "not a member");
        return g;
    }

    /** token -> {"group"} as the user sees it. */
    Response group(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            return Response.json(Json.obj("group", readable(req, req.pathParam("uid"), u).toJson(u)));
        }
    }

    /**
     * token, [count] (30), [older_than] (a chat id) -> {"chats":[chat...]}: the newest chats that are
     * not replies (those before older_than), oldest first. Hidden chats show to the owner only.
     */
    Response chats(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = readable(req, req.pathParam("uid"), u);
            int count = Math.max(1, Math.min(100, req.intParam("count", 30)));
            long before = req.longParam("older_than", Long.MAX_VALUE);
            List<Object> out = new ArrayList<>();
            for (Chat c : req.state().chats(g)) {
                if (Long.parseLong(c.id) < before && (!c.hidden || g.owner == u)) out.add(c.toJson());
            }
            return Response.json(Json.obj("chats", out.subList(Math.max(0, out.size() - count), out.size())));
        }
    }

    /**
     * token, [type] ("normal"), message, [image] (a multipart file, or a URL as text), [image_type],
     * [reply_to] -> {"chat"}. Members only; an empty post (no text, no picture) is refused.
     */
    Response post(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = member(req, u);
            String message = req.param("message", ""), image = req.param("image");
            Request.FilePart f = req.file("image");
            if (f != null && f.data.length > 0) {
                String id = State.randomHex(16);
                images.put(id, f);
                image = req.server().baseUrl() + "/1/chat/image/" + id;
            }
            if (message.isBlank() && (image == null || image.isEmpty())) throw new ApiError(400, "message is empty");
            String replyTo = req.param("reply_to");
            if (replyTo != null && replyTo.isEmpty()) replyTo = null;
            if (replyTo != null && req.state().chat(replyTo) == null) throw new ApiError(404, "chat not found");
            Chat c = req.state().addChat(g, u, req.param("type", "normal"), req.param("image_type"), message, image,
                    null, replyTo);
            return Response.json(Json.obj("chat", c.toJson()));
        }
    }

    synchronized Response image(Request req) {
        Request.FilePart f = images.get(req.pathParam("id"));
        if (f == null) throw new ApiError(404, "image not found");
        return Response.stream(f.contentType == null ? "application/octet-stream" : f.contentType,
                out -> out.write(f.data));
    }

    /** token, id -> {"success"}: the author or the group's owner deletes a chat of the group. */
    Response remove(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = readable(req, req.pathParam("uid"), u);
            Chat c = req.state().chat(req.require("id"));
            if (c == null || c.group != g) throw new ApiError(404, "chat not found");
            if (c.user != u && g.owner != u) throw new ApiError(403, "not yours");
            req.state().removeChat(c.id);
            return Response.json(Json.obj("success", true));
        }
    }

    /**
     * token, id, hidden ("1" / "0") -> {"success"}: the owner hides a chat from the other members,
     * or shows it again; the stream tells them as a deletion or a new chat.
     */
    Response hide(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = readable(req, req.pathParam("uid"), u);
            Chat c = req.state().chat(req.require("id"));
            if (c == null || c.group != g) throw new ApiError(404, "chat not found");
            if (g.owner != u) throw new ApiError(403, "not the owner");
            c.hidden = "1".equals(req.param("hidden"));
            req.state().publish(g, c.hidden ? Json.obj("event", "chat_deleted", "id", c.id)
                    : Json.obj("event", "chat", "chat", c.toJson()));
            return Response.json(Json.obj("success", true));
        }
    }

    /** token, uid (a public group, or one the user is invited to; in the path or a param) -> {"group"} joined. */
    Response join(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = readable(req, req.pathParam("uid") != null ? req.pathParam("uid") : req.require("uid"), u);
            if (!"public".equals(g.type) && !g.invited.contains(u)) throw new ApiError(403, "not a public group");
            req.state().join(g, u);
            return Response.json(Json.obj("group", g.toJson(u)));
        }
    }

    /** token, user (a uid), reason -> {"success"}; kept in reports. */
    Response report(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            User target = req.state().user(req.require("user"));
            if (target == null) throw new ApiError(404, "user not found");
            synchronized (reports) {
                reports.add(Json.obj("reporter", u.uid, "user", target.uid, "reason", req.param("reason", "")));
            }
            return Response.json(Json.obj("success", true));
        }
    }

    /**
     * token -> a chunked reply, one event per line, until the client goes: {"event":"chat","chat"},
     * {"event":"chat_deleted","id"}, {"event":"location"|"part","user"}. An empty line every 5 s
     * finds a client that has gone.
     */
    Response stream(Request req) {
        Group g;
        BlockingQueue<String> queue;
        synchronized (req.state()) {
            g = readable(req, req.pathParam("uid"), req.requireUser());
            queue = req.state().subscribe(g);
        }
        State state = req.state();
        return Response.stream("application/json; charset=utf-8", out -> {
            try {
                out.write('\n');
                out.flush();
                while (true) {
                    String line = queue.poll(5, TimeUnit.SECONDS);
                    out.write(((line == null ? "" : line) + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                // the client went away
            } finally {
                state.unsubscribe(g, queue);
            }
        });
    }
}
