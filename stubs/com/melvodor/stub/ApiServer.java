// Stand-in for the SDK's REST API server (JDK only, in memory). Each area of the API registers its
// routes from a static register(ApiServer) method in its own class (see UserEndpoints); every
// answer is computed from the requests received, kept in State. Tests start it in-process on a
// free port; main(port) runs it until killed.
package com.melvodor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    /** Answers one request; may throw ApiError for an error answer. */
    public interface Handler {
        Response handle(Request req) throws Exception;
    }

    private record Route(String method, String[] segments, Handler handler) {}

    private final State state = new State();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Request> log = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    /** A server with every area's routes, not yet listening. */
    public ApiServer() {
        UserEndpoints.register(this);
        ProfileEndpoints.register(this);
        CommunityEndpoints.register(this);
        ChatEndpoints.register(this);
        ReplyStampEndpoints.register(this);
        GroupEndpoints.register(this);
        RankingEndpoints.register(this);
        ExternalEndpoints.register(this);
        StoreEndpoints.register(this);
        GroupInfoEndpoints.register(this);
        MenuEndpoints.register(this);
    }

    /** Starts a server on the port (0 = a free one) of 127.0.0.1. */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::dispatch);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** E.g. "http://127.0.0.1:8080", without a trailing slash. */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public State state() { return state; }

    /** Adds a route; the pattern may hold ":name" segments, e.g. "/2/group/:uid/join". */
    public ApiServer route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method.toUpperCase(), segments(pathPattern), handler));
        return this;
    }

    /** Every request received so far, oldest first (a copy). */
    public List<Request> requests() { return new ArrayList<>(log); }

    /** The requests received with this method and a path matching the pattern. */
    public List<Request> requests(String method, String pathPattern) {
        String[] pattern = segments(pathPattern);
        List<Request> out = new ArrayList<>();
        for (Request r : log) {
            if (r.method().equalsIgnoreCase(method) && match(pattern, segments(r.path()), null)) out.add(r);
        }
        return out;
    }

    public void clearRequests() { log.clear(); }

    private void dispatch(HttpExchange ex) throws IOException {
        Response res;
        try {
            Request req = new Request(this, ex);
            log.add(req);
            res = answer(req);
        } catch (ApiError e) {
            res = Response.error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.error(500, String.valueOf(e));
        }
        res.send(ex);
    }

    private Response answer(Request req) throws Exception {
        String[] path = segments(req.path());
        Route best = null;
        int bestLiterals = -1;
        for (Route r : routes) {
            if (!r.method.equals(req.method()) || !match(r.segments, path, null)) continue;
            int literals = 0;
            for (String s : r.segments) if (!s.startsWith(":")) literals++;
            if (literals > bestLiterals) {
                best = r;
                bestLiterals = literals;
            }
        }
        if (best == null) return Response.error(404, "not found");
        match(best.segments, path, req.pathParams);
        return best.handler.handle(req);
    }

    private static String[] segments(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    private static boolean match(String[] pattern, String[] path, Map<String, String> params) {
        if (pattern.length != path.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith(":")) {
                if (params != null) {
                    params.put(pattern[i].substring(1), URLDecoder.decode(path[i], StandardCharsets.UTF_8));
                }
            } else if (!pattern[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in listening on " + s.baseUrl());
    }
}
