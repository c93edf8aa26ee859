// Stand-in for the SDK's REST API server: the session area (binding an install id to a user).
package com.melvodor.stub;

public final class StoreEndpoints {
    private StoreEndpoints() {}

    public static void register(ApiServer server) {
        server.route("POST", "/1/me/install_id", StoreEndpoints::installId);
    }

    /** token, install_id -> the user's install id; answers {"install_id": id}. */
    static Response installId(Request req) {
        User u = req.requireUser();
        String id = req.require("install_id");
        synchronized (req.state()) {
            u.installId = id;
        }
        return Response.json(Json.obj("install_id", id));
    }
}
