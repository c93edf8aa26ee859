package com.melvodor.nakamap.sdk;

import android.content.Context;

// 公開設定を変更
final class VisibilityLevelResponseHandler extends ApiClient.ApiCallback<ApiResponses.VisibilityResponse> {
    
    /**
     * Handles the visibility POST through ApiCallback's inherited behavior, with no overrides.
     */
    final VisibilityItemClickListener outer;

    VisibilityLevelResponseHandler(VisibilityItemClickListener outer, Context context) {
        super(context);
        this.outer = outer;
    }

}
