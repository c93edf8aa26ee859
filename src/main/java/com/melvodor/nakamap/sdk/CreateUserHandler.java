package com.melvodor.nakamap.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateUserHandler extends ApiClient.ApiCallback {

    final String encryptedExId;
    final String iv;
    final Nakamap.NakamapApiCallback callback;

    CreateUserHandler(String encryptedExId, String iv, Nakamap.NakamapApiCallback callback) {
        super(null);
        this.encryptedExId = encryptedExId;
        this.iv = iv;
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
    public final void onResponse(Object obj) {
        ApiResponses.CreateUserResponse createUserResponse = (ApiResponses.CreateUserResponse) obj;

        // If a different user was signed in, local state is cleared first. The encrypted id and iv
        // are written after the clear, so the clear cannot remove them, and only when non-empty.
        if (Nakamap.isSignedIn()) {
            if (!TextUtils.equals(SessionManager.getCurrentUser().uid, createUserResponse.user.uid)) {
                Nakamap.clear();
            }
        }
        if (!TextUtils.isEmpty(encryptedExId)) {
            PreferenceStore.setValue("encryptedExId", encryptedExId);
        }
        if (!TextUtils.isEmpty(iv)) {
            PreferenceStore.setValue("iv", iv);
        }

        // Runs on every successful response, so the returned user always becomes the current user.
        SessionManager.setCurrentUser(createUserResponse.user);
        PreferenceStore.setValue("hasCreatedUser", Boolean.valueOf(true));

        if (InstallIdUtil.hasInstallId()) {
            CacheHelper.onUserCreated();
        }

        String message = "user: " + createUserResponse.user.name;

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
