/*
 * Dismiss handler: whenever the attached dialog closes, by any means, it opens the root path "/"
 * through ActivityNavigation and then finishes the given activity.
 */
package com.melvodor.nakamap.sdk;

import android.content.DialogInterface;

import com.melvodor.nakamap.sdk.activity.NakamapActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener
{
    final NakamapActivity activity;

    public FinishOnDismissListener(final NakamapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        ActivityNavigation.openPath("/");
        this.activity.finish();
    }
}
