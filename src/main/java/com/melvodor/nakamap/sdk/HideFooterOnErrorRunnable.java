/*
 * Collapses the category list footer on the UI thread after a request fails with an error code.
 */
package com.melvodor.nakamap.sdk;

final class HideFooterOnErrorRunnable implements Runnable {
    final CommunityAdapterCallback callback;

    HideFooterOnErrorRunnable(CommunityAdapterCallback communityAdapterCallback) {
        this.callback = communityAdapterCallback;
    }

    @Override
    public void run() {
        this.callback.hideFooter();
    }
}
