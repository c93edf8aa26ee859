/*
 * Re-evaluates the reply screen's send button on every text change in the composer by calling the
 * activity's updateSendButton.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;
import com.melvodor.libnakamap.components.UIEditText;

public final class ChatTextChangeListener
    implements UIEditText.OnTextChangedListener
{
    final ChatReplyActivity activity;

    public ChatTextChangeListener(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onTextChanged(UIEditText editText, CharSequence text)
    {
        activity.updateSendButton();
    }
}
