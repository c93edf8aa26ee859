/*
 * Collapses the category list footer on the UI thread after a request fails with a thrown
 * exception instead of a code.
 */
package com.melvodor.nakamap.sdk;

final class HideFooterOnThrowableRunnable implements Runnable {
    final CommunityAdapterCallback callback;

    HideFooterOnThrowableRunnable(CommunityAdapterCallback communityAdapterCallback) {
        this.callback = communityAdapterCallback;
    }

    @Override
    public void run() {
        this.callback.hideFooter();
    }
}
