package com.melvodor.libnakamap.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvodor.nakamap.sdk.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that loads its picture from a URL on the API executor and sets it on the UI thread.
 * The base size is a decode hint: the picture is halved while it stays at least that large
 * (0 decodes it whole).
 */
public class ImageLoaderView extends ImageView {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String url;
    // The last picture fetched, kept so that a cleared view bound again to its url needs no fetch.
    private String fetchedUrl;
    private Bitmap fetched;
    private int baseWidth;
    private int baseHeight;

    public ImageLoaderView(Context context) {
        super(context);
    }

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseWidth(int px) {
        baseWidth = px;
    }

    public void setBaseHeight(int px) {
        baseHeight = px;
    }

    public void clearImage() {
        url = null;
        setImageDrawable(null);
    }

    /**
     * An empty or null url shows nothing. The url already shown or loading is kept, and the last
     * picture fetched is shown again, without a fetch; another url wins over a load still running.
     */
    public void loadImage(final String url) {
        if (!TextUtils.isEmpty(url) && url.equals(this.url)) {
            return;
        }
        clearImage();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        if (url.equals(fetchedUrl)) {
            setImageBitmap(fetched);
            return;
        }
        final int width = baseWidth;
        final int height = baseHeight;
        ApiClient.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(ImageLoaderView.this.url)) {
                            return;
                        }
                        if (bitmap != null) {
                            fetchedUrl = url;
                            fetched = bitmap;
                            setImageBitmap(bitmap);
                        } else {
                            // A failed load is tried again on the next call.
                            ImageLoaderView.this.url = null;
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url, int width, int height) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            } finally {
                connection.disconnect();
            }
            byte[] data = bytes.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (width > 0 && options.outWidth / (sample * 2) >= width
                    && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }
}
