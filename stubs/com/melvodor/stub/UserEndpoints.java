// Stand-in for the SDK's REST API server: the user area (signup, own profile).
package com.melvodor.stub;

public final class UserEndpoints {
    private UserEndpoints() {}

    public static void register(ApiServer server) {
        server.route("POST", "/1/signup", UserEndpoints::signup);
        server.route("GET", "/1/me", req -> Response.json(Json.obj("user", req.requireUser().toJson())));
    }

    /** name (base name), optional ex_id and encrypted_ex_id -> a new user and its own token. */
    static Response signup(Request req) {
        String name = req.require("name");
        User u = req.state().addUser(name, req.param("ex_id"), req.param("encrypted_ex_id"));
        return Response.json(Json.obj("token", u.token, "user", u.toJson()));
    }
}
