/*
 * Helper whose two entry points pick a source Uri from an activity result and pass it to load.
 * load decodes the image in two passes, downsamples and scales it to the requested size, and
 * writes it as a JPEG into the cache directory. A missing Uri, an undecodable image or an
 * IOException yields a Result with a null file.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a camera or gallery result into a JPEG file ready to upload.
 */
public final class ImageResultHelper {

    public static final class Result {
        /** Null when the picture could not be loaded. */
        public final File file;

        Result(File file) {
            this.file = file;
        }
    }

    private ImageResultHelper() {
    }

    /**
     * The picture the camera wrote to outputUri (or, without one, the result's data).
     */
    public static Result loadCameraImage(Activity activity, Intent data, Uri outputUri, int size, int option) {
        // An outputUri wins over the intent's data; with neither, load gets null and returns a
        // null file.
        return load(activity, outputUri != null ? outputUri : data == null ? null : data.getData(), size);
    }

    public static Result loadPickedImage(Activity activity, Intent data, int size, int option) {
        return load(activity, data == null ? null : data.getData(), size);
    }

    /**
     * Scales the longer side down to size (no scaling for size 0) and writes a temporary file.
     */
    private static Result load(Context context, Uri uri, int size) {
        if (uri == null) {
            return new Result(null);
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            // The first pass reads only the dimensions, not the pixels.
            decode(resolver, uri, opt);
            int longer = Math.max(opt.outWidth, opt.outHeight);
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = 1;
            // Doubles inSampleSize while the decoded size would stay at least size: for longer
            // 3000 and size 640, 3000/2 and 3000/4 pass, but 3000/8 = 375 does not, so
            // inSampleSize is 4 and the decoded image is about 750 px.
            while (size > 0 && longer / (opt.inSampleSize * 2) >= size) {
                opt.inSampleSize *= 2;
            }
            Bitmap bmp = decode(resolver, uri, opt);
            if (bmp == null) {
                return new Result(null);
            }
            // Orientation is corrected only for file Uris, whose path can be passed on.
            if ("file".equals(uri.getScheme())) {
                bmp = BitmapUtils.correctOrientation(uri.getPath(), bmp);
            }
            // Continuing the example, 640/750 ≈ 0.85 brings the longer side to 640; a scale of 1
            // or more leaves the bitmap unscaled, so images are never enlarged.
            float scale = size > 0 ? (float) size / Math.max(bmp.getWidth(), bmp.getHeight()) : 1f;
            if (scale < 1f) {
                // Math.max keeps each side at least one pixel.
                bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                        Math.max(1, Math.round(bmp.getHeight() * scale)), true);
            }
            File file = File.createTempFile("upload", ".jpg", context.getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                IOUtil.closeQuietly(out);
            }
            return new Result(file);
        } catch (IOException e) {
            return new Result(null);
        }
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options opt) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opt);
        } finally {
            IOUtil.closeQuietly(in);
        }
    }
}
