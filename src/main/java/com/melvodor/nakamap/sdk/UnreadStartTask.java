/*
 * Opens the root screen with the activity's launch extras, then starts the shared client's unread
 * observer.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;

import com.melvodor.nakamap.sdk.activity.NakamapActivity;

public final class UnreadStartTask implements Runnable
{
    final NakamapActivity activity;

    public UnreadStartTask(final NakamapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Bundle params = this.activity.getIntent().getExtras();
        // An activity started without extras gets a new empty bundle, so the path can still be
        // set.
        if (params == null) {
            params = new Bundle();
        }
        // Any path already in the extras is overwritten with the root "/".
        params.putString("path", "/");
        ActivityNavigation.open(params);
        Nakamap.sharedClient().startUnreadObserver();
    }
}
