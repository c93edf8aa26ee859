package com.melvodor.nakamap.sdk;

import android.content.Context;

/**
 * Receives chat image responses and adds no handling beyond the base ApiCallback.
 */
final class ImageCallback extends ApiClient.ApiCallback<ApiResponses.ChatImageResponse> {
    final ImageClickListener listener;

    ImageCallback(ImageClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }
}
