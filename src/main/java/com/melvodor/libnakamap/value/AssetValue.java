package com.melvodor.libnakamap.value;

/**
 * A media file attached to a chat message.
 */
public final class AssetValue {

    private final String type;
    private final String url;

    public AssetValue(String type, String url) {
        this.type = type;
        this.url = url;
    }

    /** "image" or "video". */
    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
