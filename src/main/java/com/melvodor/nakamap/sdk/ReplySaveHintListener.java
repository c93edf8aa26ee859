package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.Toast;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.components.LightBox;

public final class ReplySaveHintListener implements LightBox.OnSaveHintListener {
    final ChatReplyLayout layout;

    public ReplySaveHintListener(ChatReplyLayout chatReplyLayout) {
        this.layout = chatReplyLayout;
    }

    @Override
    public void onSaveHint(View view) {
        // Shows a short toast for the gallery save, looking up the string id by name at runtime.
        Toast.makeText(view.getContext(), ChatReplyLayout.getActivity(this.layout).getString(ResourceLookup.getResourceId("string", "lobi_save_image_to_gallery")), Toast.LENGTH_SHORT).show();
    }
}
