/*
 * Stores the name returned by a save-data API call in the current session user and reports
 * {"success":"1"}. Errors are posted through NakamapCore.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class SaveDataCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    SaveDataCallback(Nakamap.NakamapApiCallback callback) {
        super(null);
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String message) {
        NakamapCore.postApiError(callback, code, message);
    }

    @Override
    public final void onError(Throwable error) {
        error.printStackTrace();
        NakamapCore.postError(callback);
    }

    @Override
    public final void onResponse(Object responseObj) {
        ApiResponses.SaveDataResponse response = (ApiResponses.SaveDataResponse) responseObj;

        // The builder starts from SessionManager.getCurrentUser(), only its name is set here, and
        // the built user replaces the current one.
        UserInfo.Builder builder = new UserInfo.Builder(SessionManager.getCurrentUser());
        builder.name = response.value;
        SessionManager.setCurrentUser(builder.build());

        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("success", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the other adapters, this calls the callback directly on the thread running
        // onResponse instead of posting to NakamapCore.handler.
        callback.onResult(0, resultJson);
    }
}
