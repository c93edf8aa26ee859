package com.melvodor.nakamap.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Shared state of the public API: the main-thread handler that results are delivered on, and the
 * error delivery used by every adapter.
 */
final class NakamapCore {

    static final Object lock = new Object();

    static Handler handler = new Handler(Looper.getMainLooper());

    private NakamapCore() {
    }

    static String getToken() {
        UserInfo user = SessionManager.getCurrentUser();
        return user == null ? null : user.token;
    }

    static String getVersion() {
        return "SDK4.00";
    }

    /**
     * Reaction to a failed nonce or score call; the failure itself reaches the caller's callback.
     */
    static void handleErrorCode(int code, boolean retryable, String token) {
        Log.d("nakamap-sdk", "api error " + code + (retryable ? " (retryable)" : ""));
    }

    /**
     * code is the HTTP status and message the raw response body.
     */
    static void postApiError(Nakamap.NakamapApiCallback callback, int code, String message) {
        handler.post(new ParseJsonTask(message, callback, code));
    }

    static void postError(Nakamap.NakamapApiCallback callback) {
        handler.post(new CancelNotifier(callback));
    }
}
