package com.melvodor.nakamap.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvodor.stub.ApiServer;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Starts the server stand-in once, points the SDK at it and sets the SDK up with a clean store. */
public final class TestSdk {
    private static ApiServer server;

    public static ApiServer setUp() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("nakamap.api.base_url", server.baseUrl());
        Nakamap.setup(RuntimeEnvironment.getApplication(), "test-client");
        PreferenceStore.clear();
        UnityPlayer.MESSAGES.clear();
        return server;
    }

    /** Runs the main looper until the condition holds (requests finish on worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static String newAccountBaseName() {
        return Nakamap.sharedClient().newAccountBaseName;
    }

    /** Signs a user up through the public API and waits for it. */
    public static UserInfo signUp(String name) throws Exception {
        final int[] code = {-1};
        Nakamap.signupWithBaseName(name, (status, json) -> code[0] = status);
        await(() -> code[0] != -1);
        return SessionManager.getCurrentUser();
    }
}
