/*
 * Hands a finished category response to the callback's activity, which opens the response's
 * category. run makes no checks, so the response and its category must both be set.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.community.CommunityActivity;

public final class CommunityResponseRunnable implements Runnable {
    final CommunityActivity.CategoryCallback callback;
    final ApiResponses.PublicCategoryResponse response;

    public CommunityResponseRunnable(CommunityActivity.CategoryCallback categoryCallback, ApiResponses.PublicCategoryResponse response) {
        this.callback = categoryCallback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.activity.openCategory(this.response.category);
    }
}
