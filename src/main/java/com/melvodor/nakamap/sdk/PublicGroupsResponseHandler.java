package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsActivity;

/**
 * Turns a public groups API response into list updates on the activity.
 */
public final class PublicGroupsResponseHandler extends ApiClient.ApiCallback {
    
    final ProfilePublicGroupsActivity activity;

    public PublicGroupsResponseHandler(final ProfilePublicGroupsActivity activity,
            final Context context) {
        
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onResponse(final Object dataObject) {
        
        // The response must be a PublicGroupsResponse, or this cast throws ClassCastException.
        final ApiResponses.PublicGroupsResponse response = (ApiResponses.PublicGroupsResponse)dataObject;
        // View changes are made in PublicGroupsLayoutRunnable, which is passed to runOnUiThread.
        runOnUiThread(new PublicGroupsLayoutRunnable(this, response));
    }

}
