/*
 * Immutable, serializable record of one stamp: its id, status and image url are set once by the
 * constructor and only read back through getters, with no checks on any value.
 */
package com.melvodor.libnakamap.value;

import java.io.Serializable;

/**
 * A chat stamp; status 1 means the user may post it.
 */
public final class StampValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final int status;
    private final String url;

    public StampValue(String id, int status, String url) {
        this.id = id;
        this.status = status;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
