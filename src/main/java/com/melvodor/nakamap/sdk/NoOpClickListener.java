package com.melvodor.nakamap.sdk;

import android.view.View;

/**
 * Consumes the click without changing anything.
 */
final class NoOpClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    NoOpClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        view.getTag();
    }
}
