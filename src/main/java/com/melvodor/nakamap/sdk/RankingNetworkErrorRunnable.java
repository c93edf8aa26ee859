/*
 * Runnable that handles a ranking page load error: it finishes the ranking activity, then shows a
 * short toast with the network connection error string.
 */
package com.melvodor.nakamap.sdk;

import android.widget.Toast;

final class RankingNetworkErrorRunnable implements Runnable {
    
    final RankingWebViewClient client;

    RankingNetworkErrorRunnable(RankingWebViewClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        
        client.activity.finish();

        // The finished activity still serves as the Context for the string lookup and the toast.
        String text = client.activity.getString(ResourceLookup.getResourceId("string", "lobi_error_network_connection"));

        Toast.makeText(client.activity, text, Toast.LENGTH_SHORT).show();
    }

}
