/*
 * API callback for a visibility level change that keeps the item click listener which sent the
 * request and passes the context to ApiCallback.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

// 公開設定を変更
final class VisibilityLevelResponseHandler extends ApiClient.ApiCallback<ApiResponses.VisibilityResponse> {
    
    final VisibilityItemClickListener listener;

    VisibilityLevelResponseHandler(VisibilityItemClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

}
