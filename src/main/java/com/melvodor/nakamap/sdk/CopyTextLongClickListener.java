/*
 * On a long press of a chat row, copies the message text from the row's tag to the clipboard and
 * shows a short confirmation toast.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class CopyTextLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;

    CopyTextLongClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) view.getTag();
        String text = item.message.text;
        // Empty or null text copies nothing and returns false, so the long press is not consumed.
        // Returning true marks it handled.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cm = (ClipboardManager) this.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
            Toast.makeText(this.adapter.context, this.adapter.resources.getString(ResourceLookup.getResourceId("string", "lobi_chat_copy_done")), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
