/*
 * Shows a short saved-to toast once the save task has written the picture, looking up the string
 * id by name at runtime.
 */
package com.melvodor.nakamap.sdk;

import android.widget.Toast;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;

final class ReplyImageSavedRunnable implements Runnable {
    final ReplyImageSaveTask task;

    ReplyImageSavedRunnable(ReplyImageSaveTask saveTask) {
        this.task = saveTask;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.view.getContext(), ChatReplyLayout.getActivity(this.task.owner.layout).getString(ResourceLookup.getResourceId("string", "lobi_saved_to")), Toast.LENGTH_SHORT).show();
    }
}
