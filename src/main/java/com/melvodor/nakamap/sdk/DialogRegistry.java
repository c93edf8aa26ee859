package com.melvodor.nakamap.sdk;

import android.app.Dialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one shown dialog per key.
 */
public final class DialogRegistry {
    private final Map<String, Dialog> dialogs = new HashMap<String, Dialog>();

    /**
     * Shows the dialog under key, dismissing the one it replaces.
     */
    public void showDialog(String key, Dialog dialog) {
        dismiss(key);
        dialogs.put(key, dialog);
        dialog.show();
    }

    public void dismiss(String key) {
        Dialog dialog = dialogs.remove(key);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissAll() {
        for (Dialog dialog : dialogs.values()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }
}
