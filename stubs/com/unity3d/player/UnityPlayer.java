// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer, which is not available here.
// The SDK's Unity bridge finds it by reflection and calls UnitySendMessage; this one prints each
// message and keeps it in MESSAGES so tests can check what the game would have received.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, as {gameObject, method, message}, oldest first. Tests may clear it. */
    public static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
        MESSAGES.add(new String[] {gameObject, method, message});
    }
}
