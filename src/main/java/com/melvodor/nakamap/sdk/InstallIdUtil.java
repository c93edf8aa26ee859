package com.melvodor.nakamap.sdk;

import android.text.TextUtils;

public final class InstallIdUtil {

    /**
     * True only when the cached installId is non-empty; null and "" both count as absent.
     */
    public static boolean hasInstallId() {
        String installId = (String) PreferenceStore.getValue("installId", null);
        return !TextUtils.isEmpty(installId);
    }

    /**
     * Get installId, or a default id when none is stored
     * @return String
     */
    public static final String getInstallId() {
        String installId = (String) PreferenceStore.getValue("installId", null);
        // Null or empty falls back to the default id, so a stored empty string is never returned.
        if (TextUtils.isEmpty(installId)) {
            return IdProvider.getDefaultId();
        } else {
            return installId;
        }
    }
}
