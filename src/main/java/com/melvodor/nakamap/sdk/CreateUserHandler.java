package com.melvodor.nakamap.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateUserHandler extends ApiClient.ApiCallback {

    final String externalId;
    final String encryptedExternalId;
    final Nakamap.NakamapApiCallback callback;

    CreateUserHandler(String externalId, String encryptedExternalId, Nakamap.NakamapApiCallback callback) {
        super(null);
        this.externalId = externalId;
        this.encryptedExternalId = encryptedExternalId;
        this.callback = callback;
    }

    @Override
    public final void onError(int errorCode, String message) {
        NakamapCore.postApiError(callback, errorCode, message);
    }

    @Override
    public final void onError(Throwable throwable) {
        NakamapCore.postError(callback);
    }

    @Override
    public final void onResponse(Object response) {
        ApiResponses.CreateUserResponse createUserResponse = (ApiResponses.CreateUserResponse) response;

        // If a different user was signed in, local state is cleared first. The external ids are
        // written after the clear, so the clear cannot remove them, and only when non-empty.
        if (Nakamap.isSignedIn()) {
            if (!TextUtils.equals(SessionManager.getCurrentUser().uid, createUserResponse.user.uid)) {
                Nakamap.clear();
            }
        }
        if (!TextUtils.isEmpty(externalId)) {
            PreferenceStore.setValue("encryptedExId", externalId);
        }
        if (!TextUtils.isEmpty(encryptedExternalId)) {
            PreferenceStore.setValue("iv", encryptedExternalId);
        }

        // Runs on every successful response, so the returned user always becomes the current user.
        SessionManager.setCurrentUser(createUserResponse.user);
        PreferenceStore.setValue("hasCreatedUser", Boolean.valueOf(true));

        if (InstallIdUtil.hasInstallId()) {
            CacheHelper.onUserCreated();
        }

        JSONObject json = new JSONObject();
        try {
            json.put("success", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called directly rather than posted to NakamapCore.handler. Code 0 with success "1";
        // a JSON error is only printed.
        callback.onResult(0, json);
    }
}
