/*
 * Runnable posted by LaunchTermsCallback that shows the fetched terms through LaunchController,
 * using that callback's owner and activity.
 */
package com.melvodor.nakamap.sdk;

final class ShowTermsRunnable implements Runnable
{
    final LaunchTermsCallback parent;
    final ApiResponses.TermsResponse response;

    ShowTermsRunnable(final LaunchTermsCallback parent, final ApiResponses.TermsResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public final void run()
    {
		// The activity may have started finishing while the request was in flight; in that case no
		// dialog is shown.
		if (!this.parent.activity.isFinishing()) {
			LaunchController.showTerms(this.parent.owner, this.parent.activity, this.response.terms);
		}
    }
}
