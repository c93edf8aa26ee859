package com.melvodor.nakamap.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvodor.libnakamap.utils.NakamapBroadcastManager;
import com.melvodor.stub.ApiServer;
import com.melvodor.stub.Json;
import com.melvodor.stub.User;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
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
        // A new broadcast bus, as a new process has: screens that earlier tests left open (their
        // receivers are still registered) would otherwise answer this test's sign-up and logout.
        for (Field bus : new Field[] {NakamapBroadcastManager.class.getDeclaredField("instance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            bus.setAccessible(true);
            bus.set(null, null);
        }
        return server;
    }

    /**
     * Lets the SDK's requests in flight end, with their UI posts. Each test class calls it after
     * each test: Robolectric runs the main looper before the next test has its application.
     */
    public static void settle() throws Exception {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ApiClient.getExecutor();
        for (int i = 0; i < 500 && (requests.getTaskCount() > requests.getCompletedTaskCount()
                || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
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

    /** The shown TextView (or Button) under root with the text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the dialog's button (or other view) with the label. */
    public static void tap(Dialog dialog, String label) {
        find(dialog.getWindow().getDecorView(), label).performClick();
    }

    /** The SDK's view of a user of the server stand-in (as a search or a chat hands it over). */
    public static UserInfo user(User u) throws Exception {
        return UserInfo.fromJson(new JSONObject(Json.write(u.toJson())), null);
    }

    /** Signs a user up through the public API and waits for it. */
    public static UserInfo signUp(String name) throws Exception {
        final int[] code = {-1};
        Nakamap.signupWithBaseName(name, (status, json) -> code[0] = status);
        await(() -> code[0] != -1);
        return SessionManager.getCurrentUser();
    }
}
