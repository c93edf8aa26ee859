package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;

final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * The app's picture directory (internal files when there is no external storage); it exists
     * on return.
     */
    static File getPictureDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }
}
