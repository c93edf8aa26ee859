package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.components.LightBox;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplyImageSaveListener implements LightBox.OnSaveImageListener {
    final ChatReplyLayout layout;

    public ReplyImageSaveListener(ChatReplyLayout chatReplyLayout) {
        this.layout = chatReplyLayout;
    }

    @Override
    public void onSaveImage(final View view) {
        // Each save gets its own single-thread executor so the bitmap work runs off the UI thread.
        // The task shuts the executor down when it ends, however it ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new ReplyImageSaveTask(this,view,executor));
    }
}
