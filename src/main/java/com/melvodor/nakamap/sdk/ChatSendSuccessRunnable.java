/*
 * Resets the reply composer on the UI thread after a successful send.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

final class ChatSendSuccessRunnable
    implements Runnable
{
    final ChatSendCallback owner;

    ChatSendSuccessRunnable(ChatSendCallback chatSendCallback)
    {
        owner = chatSendCallback;
    }

    @Override
    public final void run()
    {
        // Re-enables the send button that ReplySendClickListener disabled when the send began.
        ChatReplyActivity.getSendButton(owner.activity).setEnabled(true);
        EditText editText = (EditText)owner.activity.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_edit"));
        // The keyboard is hidden through the edit field's window token, then the text is emptied.
        InputMethodManager inputMethodManager = (InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setText("");
        // The picture preview and the shared media selection are both cleared, so the next reply
        // starts with no attachment.
        ChatReplyActivity.getPicturePreview(owner.activity).clear();
        MediaSelection.getInstance();
        MediaSelection.clear();
    }
}
