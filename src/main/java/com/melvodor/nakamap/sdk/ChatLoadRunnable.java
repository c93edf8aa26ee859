/*
 * Applies a loaded chat and its replies to the reply screen on the UI thread.
 */
package com.melvodor.nakamap.sdk;

import android.widget.Toast;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

final class ChatLoadRunnable
    implements Runnable
{
    final ChatLoadCallback owner;
    final ApiResponses.ChatRepliesResponse response;

    ChatLoadRunnable(ChatLoadCallback chatLoadCallback, ApiResponses.ChatRepliesResponse repliesResponse)
    {
        owner = chatLoadCallback;
        response = repliesResponse;
    }

    @Override
    public final void run()
    {
        // A root chat of type "user.deleted" is not shown: a short toast appears and the screen
        // closes without touching the list.
        if ("user.deleted".equals(response.chat.type))
        {
            Toast.makeText(owner.activity, ResourceLookup.getResourceId("string", "lobi_the_original"), Toast.LENGTH_SHORT).show();
            owner.activity.finish();
        } else
        {
            // The root message is added before the replies so it sits above them, and the reply
            // count is taken from the size of the returned reply list.
            ChatReplyActivity.getAdapter(owner.activity).addMessage(response.chat);
            ChatReplyActivity.getAdapter(owner.activity).addMessages(response.replies);
            ChatReplyActivity.setReplyCount(owner.activity, response.replies.size());
            // Only on the first load does the list jump to its last row, so 6 rows selects index
            // 5; clearing the flag keeps later reloads at the user's position.
            if (ChatReplyActivity.isFirstLoad(owner.activity))
            {
                ChatReplyActivity.getListView(owner.activity).setSelection(ChatReplyActivity.getListView(owner.activity).getCount() - 1);
                ChatReplyActivity.clearFirstLoad(owner.activity);
            }
            owner.activity.onRepliesLoaded();
        }
    }
}
