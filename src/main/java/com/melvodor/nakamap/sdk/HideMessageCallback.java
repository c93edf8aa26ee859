/*
 * API callback tied to HideMessageClickListener and a context, typed for a ChatImageResponse
 * result.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

final class HideMessageCallback extends ApiClient.ApiCallback<ApiResponses.ChatImageResponse> {
    final HideMessageClickListener listener;

    HideMessageCallback(HideMessageClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }
}
