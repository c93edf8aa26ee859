/*
 * Holds an app's client id and store URL as an immutable pair, each stored as given, null
 * included.
 */
package com.melvodor.libnakamap.value;

/**
 * An app that a notice links to.
 */
public final class AppValue {

    private final String clientId;
    private final String storeUrl;

    public AppValue(String clientId, String storeUrl) {
        this.clientId = clientId;
        this.storeUrl = storeUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getStoreUrl() {
        return storeUrl;
    }
}
