package com.melvodor.nakamap.sdk;

import org.json.JSONObject;

public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The value as text, numbers included; defaultValue when the key is missing or null.
     */
    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }
}
