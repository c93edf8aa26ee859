package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the SDK's screens by route path. A bundle's "path" picks the Activity through the
 * route table; the whole bundle becomes the Intent's extras.
 */
public final class ActivityNavigation {

    public interface Navigator {
        Class<? extends Activity> getActivityClass(String routePath);
    }

    private ActivityNavigation() {
    }

    public static void open(Bundle bundle) {
        open(bundle, 0);
    }

    /**
     * Nothing opens for a path without a route.
     */
    public static void open(Bundle bundle, int flags) {
        Class<? extends Activity> activityClass =
                ActivityRouter.getInstance().getActivityClass(bundle.getString("path"));
        if (activityClass == null) {
            return;
        }
        Context context = ApiClient.getContext();
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(bundle);
        intent.addFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPath(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        open(bundle);
    }

    /**
     * Returns to the running screen of the path, closing the screens above it; starts one when none
     * runs.
     */
    public static void popTo(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        open(bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
