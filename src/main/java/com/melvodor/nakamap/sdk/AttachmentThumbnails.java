/*
 * Puts a thumbnail of the currently selected media on the chat editor's picture button. Images and
 * videos take the MediaStore mini thumbnail by id. An image without one is decoded from its file
 * at reduced size, and image bitmaps are then rotated by the file's orientation before
 * onThumbnailSet is called. With no selection, or with another media type, the button is left
 * unchanged.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.melvodor.libnakamap.activity.chat.ChatEditPictureButton;

import java.io.File;

/**
 * 選択メディアとサムネイル画像のユーティリティ.
 * 
 */
public final class AttachmentThumbnails {
    /**
     * 選択メディアを判断しサムネイルを設定します.
     * 
     * @param context_p
     *            コンテキスト
     * @param button_p
     *            サムネイルを設定するボタン
     */
    public static void setAttachmentThumbnail(final Context context_p, final ChatEditPictureButton button_p) {
        MediaSelection.prepare();
        final MediaList.MediaItem selected = MediaSelection.getSelected();
        if (selected != null) {
            if ("image".equals(selected.type)) {
                // 画像を描画
                Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(context_p.getContentResolver(), selected.id,
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
                if (bmp == null) {
                    final File selectedFile = new File(selected.path);
                    final BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(selectedFile.getAbsolutePath(), opt);
                    int scale = 1;
                    int h = opt.outHeight;
                    int w = opt.outWidth;
                    // Each side is divided by 32 and rounded, and the smaller quotient becomes the
                    // sample size. A 4000x3000 image gives 125 and 94, so scale is 94 and the
                    // short side comes to about 32 pixels. If the bounds can't be read, both sizes
                    // are negative and scale stays 1.
                    if (h > 32 || w > 32) {
                        h = Math.round((float) h / (float) 32);
                        w = Math.round((float) w / (float) 32);
                        scale = h < w ? h : w;
                    }
                    opt.inJustDecodeBounds = false;
                    opt.outHeight = 32;
                    opt.outWidth = 32;
                    opt.inSampleSize = scale;
                    bmp = BitmapFactory.decodeFile(selectedFile.getAbsolutePath(), opt);
                }

                bmp = BitmapUtils.correctOrientation(selected.path, bmp);
                button_p.setImageBitmap(bmp);
                button_p.onThumbnailSet();
            } else if ("video".equals(selected.type)) {
                // Videos use only the MediaStore thumbnail, with no file fallback and no rotation.
                final Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(context_p.getContentResolver(), selected.id,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
                button_p.setImageBitmap(bmp);
                button_p.onThumbnailSet();
            }
        }
    }
}
