package com.melvodor.nakamap.sdk;

final class CacheHelper {

    private CacheHelper() {
    }

    /**
     * After a sign-up, the stored install id goes to the new user.
     */
    static void onUserCreated() {
        InstallIdSync.sync();
    }
}
