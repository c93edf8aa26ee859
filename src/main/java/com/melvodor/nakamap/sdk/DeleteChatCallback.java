/*
 * API callback for chat deletion, built with a context and the DeleteChatClickListener that sends
 * the request.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

final class DeleteChatCallback extends ApiClient.ApiCallback<ApiResponses.ChatDeleteResponse> {
    final DeleteChatClickListener listener;

    DeleteChatCallback(DeleteChatClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }
}
