package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.LightBox;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each save gets its own single-thread executor, which the task shuts down when it ends.
 */
final class ImageSaveClickListener implements LightBox.OnSaveImageListener {
    final ChatMessageAdapter owner;
    ImageSaveClickListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }
    @Override
    public final void onSaveImage(View imageView) {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new ImageSaveTask(this, imageView, executor));
    }
}
