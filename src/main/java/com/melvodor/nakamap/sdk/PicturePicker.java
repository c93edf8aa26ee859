package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The picture attached to a post. The picture menu's camera or gallery item starts that app; its
 * result becomes the one selected medium (MediaSelection), and the detach item drops it.
 */
public final class PicturePicker {
    static final int REQUEST_CAMERA = 20001;
    static final int REQUEST_GALLERY = 20002;

    private final Activity activity;
    private Uri cameraOutput;

    /**
     * A screen's picker starts with no picture.
     */
    public PicturePicker(Activity activity) {
        this.activity = activity;
        MediaSelection.clear();
    }

    public void onReceive(Context context, Intent intent) {
        if (!PictureSourceDialog.ACTION_MENU_SELECTED.equals(intent.getAction())) {
            return;
        }
        int type = intent.getIntExtra("EXTRA_TYPE", -1);
        if (type == ResourceLookup.getResourceId("id", "lobi_select_picture_menu_camera")) {
            cameraOutput = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput), REQUEST_CAMERA);
        } else if (type == ResourceLookup.getResourceId("id", "lobi_select_picture_menu_gallery")) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_GALLERY);
        } else if (type == ResourceLookup.getResourceId("id", "lobi_select_picture_menu_detach_photo")) {
            MediaSelection.clear();
        }
    }

    /**
     * True when the result brought a picture, which then replaces the selected one.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return false;
        }
        ImageResultHelper.Result result = requestCode == REQUEST_CAMERA
                ? ImageResultHelper.loadCameraImage(activity, data, cameraOutput, 640, -1)
                : ImageResultHelper.loadPickedImage(activity, data, 640, -1);
        if (result.file == null) {
            return false;
        }
        MediaSelection.clear();
        MediaSelection.add(new MediaList.MediaItem("image", -1, result.file.getPath()));
        return true;
    }

    /**
     * The path of the selected picture, or null.
     */
    public String getPicture() {
        MediaSelection.prepare();
        MediaList.MediaItem item = MediaSelection.getSelected();
        return item == null ? null : item.path;
    }
}
