/*
 * Runs the SDK end to end inside Robolectric against a locally started ApiServer whose URL is
 * placed in a system property before setup. The Unity bridge signs up and then opens the chat
 * view. Results arrive asynchronously, either as messages recorded in UnityPlayer.MESSAGES or as
 * started activities, so every wait goes through waitFor, which keeps draining the main looper.
 * Screens that finish right away are followed to the next started activity, at most three, and
 * each one's visible texts are printed.
 */
package com.melvodor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.unity.NakamapBridge;
import com.melvodor.stub.ApiServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game hosting the SDK: it starts the API server stand-in, sets the SDK up, signs a user up and
 * opens the SDK through the Unity bridge, printing each screen that opens and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("nakamap.api.base_url", server.baseUrl());
        Nakamap.setup(RuntimeEnvironment.getApplication(), "example-game");

        NakamapBridge.NakamapSignupWithBaseName("Game", "OnSignup", "req-1", "Player");
        waitFor(() -> !UnityPlayer.MESSAGES.isEmpty());
        System.out.println("Unity got: " + UnityPlayer.MESSAGES.get(0)[2]);

        NakamapBridge.NakamapChatView();
        // Up to three screens. A screen that finishes during setup, one that only forwards to
        // another, lets the loop take the next started activity. The first screen that stays open
        // ends the walk.
        for (int screens = 0; screens < 3; screens++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The activity can be started after the bridge call has returned. When none is queued
            // yet, the loop waits until one is and then takes it.
            if (intent == null) {
                waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The intent names the class. Robolectric builds that activity with the same intent,
            // and setup() takes it through create, start and resume.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Shows: " + texts);
            if (!activity.isFinishing()) {
                break;
            }
        }
        server.stop();
    }

    /**
     * Walks the tree depth first and appends each non-empty TextView text as "[text] ". A view
     * that is INVISIBLE or GONE is skipped together with all of its children.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Polls up to 500 times, draining the main looper and sleeping 10 ms between checks, which is
     * about five seconds plus the looper's work. It returns without error whether or not the
     * condition became true, and a condition that is already true returns at once.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
