package com.melvodor.nakamap.sdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class InstallIdSync {

    private InstallIdSync() {
    }

    /**
     * Binds the stored install id to the current user on the server; the reply is not read.
     */
    static void sync() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SessionManager.getCurrentUser().token);
        params.put("install_id", InstallIdUtil.getInstallId());
        ApiClient.post("/1/me/install_id", params, new UrlBuilder.ResponseParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) {
                return json;
            }
        }, new NoOpResponseHandler(null));
    }
}
