package com.melvodor.nakamap.sdk;

import android.content.Context;

/**
 * Resolves the SDK's resources by type and name.
 */
public final class ResourceLookup {

    private ResourceLookup() {
    }

    /**
     * Returns 0 for an unknown name.
     */
    public static int getResourceId(String type, String name) {
        Context context = ApiClient.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
