package com.melvodor.nakamap.sdk;

import android.widget.Toast;

/**
 * Runs on the UI thread once a picture was saved and shows the saved message.
 */
final class SaveToastTask implements Runnable {
    final ImageSaveTask task;
    SaveToastTask(ImageSaveTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        Toast.makeText(task.imageView.getContext(),
                task.owner.owner.context.getString(ResourceLookup.getResourceId("string", "lobi_saved_to")),
                Toast.LENGTH_SHORT).show();
    }
}
