/*
 * Checks for an installed package by asking the PackageManager for its info; whether that lookup
 * succeeds is the answer.
 */
package com.melvodor.nakamap.sdk;

import android.content.pm.PackageManager;

/**
 * Tells whether the companion app is installed.
 */
public final class AppInstallChecker {

    public static final String PACKAGE_NAME = "com.melvodor.nakamap";

    private AppInstallChecker() {
    }

    public static boolean isInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
