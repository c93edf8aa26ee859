/*
 * API callback for a public groups page request. When a response arrives, it passes the response
 * to a PublicGroupsLayoutRunnable, which it runs through the base class's runOnUiThread.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsActivity;

public final class PublicGroupsResponseHandler extends ApiClient.ApiCallback<ApiResponses.PublicGroupsResponse> {
    
    final ProfilePublicGroupsActivity activity;

    public PublicGroupsResponseHandler(final ProfilePublicGroupsActivity activity,
            final Context context) {
        
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onResponse(final ApiResponses.PublicGroupsResponse response) {
        
        runOnUiThread(new PublicGroupsLayoutRunnable(this, response));
    }

}
