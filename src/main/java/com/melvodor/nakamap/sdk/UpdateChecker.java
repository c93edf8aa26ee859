package com.melvodor.nakamap.sdk;

import android.content.Context;

/**
 * Hook for an update check on each resume of the group list; the SDK checks nothing.
 */
public final class UpdateChecker {

    private static final UpdateChecker instance = new UpdateChecker();

    private UpdateChecker() {
    }

    public static UpdateChecker getInstance(Context context) {
        return instance;
    }

    public void check() {
    }
}
