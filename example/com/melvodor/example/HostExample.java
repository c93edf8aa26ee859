package com.melvodor.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvodor.nakamap.sdk.Nakamap;
import com.melvodor.nakamap.sdk.unity.NakamapBridge;
import com.melvodor.stub.ApiServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game hosting the SDK: it starts the API server stand-in, sets the SDK up and signs a user up
 * through the Unity bridge, printing what the SDK answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("nakamap.api.base_url", server.baseUrl());
        Nakamap.setup(RuntimeEnvironment.getApplication(), "example-game");

        NakamapBridge.NakamapSignupWithBaseName("Game", "OnSignup", "req-1", "Player");
        while (UnityPlayer.MESSAGES.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("ready: " + NakamapBridge.NakamapIsReady());
        server.stop();
    }
}
