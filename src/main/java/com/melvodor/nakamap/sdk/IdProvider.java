package com.melvodor.nakamap.sdk;

import java.util.UUID;

final class IdProvider {

    static final String DEFAULT_ID = "defaultId";

    private IdProvider() {
    }

    /**
     * A random id made once and then kept in the PreferenceStore.
     */
    static synchronized String getDefaultId() {
        String id = (String) PreferenceStore.getValue(DEFAULT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceStore.setValue(DEFAULT_ID, id);
        }
        return id;
    }
}
