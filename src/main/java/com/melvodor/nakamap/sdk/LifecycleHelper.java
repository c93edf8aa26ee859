package com.melvodor.nakamap.sdk;

/**
 * Hook for the SDK's root screen stopping; the SDK does nothing then.
 */
public final class LifecycleHelper {

    private LifecycleHelper() {
    }

    public static void onStop() {
    }
}
