/*
 * Runs on its executor thread to save the bitmap shown in a lightbox image view. It writes a JPEG
 * named with the current time in milliseconds into the picture directory and adds the bitmap to
 * the device gallery. On success it posts a SaveToastTask to the UI thread.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.ExecutorService;

final class ImageSaveTask implements Runnable {
    final ImageSaveClickListener owner;
    final View imageView;
    final ExecutorService executor;
    ImageSaveTask(ImageSaveClickListener owner, View imageView, ExecutorService executor) {
        this.owner = owner;
        this.imageView = imageView;
        this.executor = executor;
    }
    @Override
    public final void run() {
        // The executor is shut down however the save ends, so its thread is always released.
        try {
            // The view must be an ImageView holding a BitmapDrawable; any other drawable throws
            // ClassCastException, which still reaches the outer finally.
            final Bitmap bitmap = ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
            final Context context = owner.owner.context;
            File tempDir = StorageUtil.getPictureDirectory(context);

            File bitmapFile = new File(tempDir, "nakamap-" + (new Date().getTime()) + ".jpg");
            FileOutputStream os = null;
            boolean saved = false;
            try {
                os = new FileOutputStream(bitmapFile);
                // A recycled bitmap is not written, so the save counts as failed.
                if (bitmap.isRecycled() == false) {
                    // JPEG quality 80 on the 0–100 scale; a false result from compress also counts
                    // as failure.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os)) {
                        // Android 10 and later refuse a _data path; the gallery takes the bitmap
                        // itself.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, bitmapFile.getName(), null);
                        saved = true;
                    }
                }
            } catch (FileNotFoundException e) {
                // Only FileNotFoundException is caught. Other exceptions leave run through both
                // finally blocks and end up in the Future returned by submit.
                e.printStackTrace();
            } finally {
                IOUtil.closeQuietly(os);
            }
            // Only a written picture is announced; a failed save leaves no file behind.
            if (saved) {
                ((Activity) owner.owner.context).runOnUiThread(new SaveToastTask(this));
            } else {
                bitmapFile.delete();
            }
        } finally {
            executor.shutdown();
        }
    }
}
