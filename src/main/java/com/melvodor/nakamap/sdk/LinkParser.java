package com.melvodor.nakamap.sdk;

import android.net.Uri;
import android.os.Bundle;

/**
 * Reads an SDK link such as "nakamap://invitation?uid=U&group=G" into a Bundle of its query
 * parameters.
 */
final class LinkParser {

    private LinkParser() {
    }

    static Bundle parse(Uri uri) {
        Bundle link = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            link.putString(name, uri.getQueryParameter(name));
        }
        return link;
    }
}
