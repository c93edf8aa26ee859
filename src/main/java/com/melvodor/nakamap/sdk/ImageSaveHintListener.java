/*
 * Shows a short toast with the save-to-gallery hint string when the light box reports a save hint
 * for an image.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.Toast;

import com.melvodor.libnakamap.components.LightBox;

final class ImageSaveHintListener implements LightBox.OnSaveHintListener {
    final ChatMessageAdapter adapter;

    ImageSaveHintListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // com.melvodor.libnakamap.components.LightBox.OnSaveHintListener
    public final void onSaveHint(View target) {
        // The toast uses the target view's context, while the string comes from the adapter's
        // context.
        Toast.makeText(target.getContext(), this.adapter.context.getString(ResourceLookup.getResourceId("string", "lobi_save_image_to_gallery")), Toast.LENGTH_SHORT).show();
    }
}
