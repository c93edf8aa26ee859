/*
 * Click handler for the accept button of the terms dialog: it stores acceptance in the preference
 * store, lets the owning controller proceed, and then dismisses that controller's dialog.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

final class AcceptTermsListener implements View.OnClickListener
{
    final LaunchController owner;

    AcceptTermsListener(final LaunchController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v)
    {
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.TRUE);
        this.owner.proceed();
        this.owner.termsDialog.dismiss();
    }
}
