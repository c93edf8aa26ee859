package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.ExecutorService;

/**
 * Writes the image shown in the view to the pictures directory as a JPEG and registers it with the
 * media store. Runs on a worker thread.
 */
final class ReplyImageSaveTask implements Runnable {
    final ReplyImageSaveListener owner;
    final View view;
    final ExecutorService service;

    ReplyImageSaveTask(ReplyImageSaveListener saveListener, View view, ExecutorService executorService) {
        this.owner = saveListener;
        this.view = view;
        this.service = executorService;
    }

    @Override
    public void run() {
        // The executor is shut down on every exit, including the early return for a recycled
        // bitmap, so its thread is always released.
        try {
            // The view must be an ImageView holding a BitmapDrawable, or these casts throw
            // ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) this.view).getDrawable()).getBitmap();
            // A recycled bitmap cannot be written; stop without notifying the user, before any
            // file is made.
            if (bitmap.isRecycled()) {
                return;
            }
            // The file name uses epoch milliseconds, as in nakamap-<millis>.jpg. Two saves in the
            // same millisecond get the same name.
            File file = new File(StorageUtil.getPictureDirectory(ChatReplyLayout.getActivity(this.owner.layout)), "nakamap-" + new Date().getTime() + ".jpg");
            FileOutputStream fOutputStream = null;
            boolean saved = false;
            try {
                fOutputStream = new FileOutputStream(file);
                // Quality is 80 out of 100. The picture goes to the gallery only when compress
                // succeeds (as a bitmap: Android 10 and later refuse a _data path).
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOutputStream)) {
                    MediaStore.Images.Media.insertImage(ChatReplyLayout.getActivity(this.owner.layout).getContentResolver(),
                            bitmap, file.getName(), null);
                    saved = true;
                }
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } finally {
                IOUtil.closeQuietly(fOutputStream);
            }
            // Only a written picture is announced; a failed save leaves no file behind.
            if (saved) {
                ((Activity) ChatReplyLayout.getActivity(this.owner.layout)).runOnUiThread(new ReplyImageSavedRunnable(this));
            } else {
                file.delete();
            }
        } finally {
            this.service.shutdown();
        }
    }
}
