package com.melvodor.nakamap.sdk;

import android.graphics.Color;
import android.widget.ListView;

final class ListViewHelper {

    private ListViewHelper() {
    }

    /**
     * The SDK's lists draw on their own background: no cache colour, no divider.
     */
    static void style(ListView listView) {
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(null);
    }
}
