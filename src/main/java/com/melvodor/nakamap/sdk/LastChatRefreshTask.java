/*
 * Stores the given chat key under "LAST_CHAT_REFRESH_AT", with a preference key of the form
 * "userUid:groupUid:chatId", such as "u1:g9:c3".
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

import java.util.concurrent.ExecutorService;

public final class LastChatRefreshTask
    implements Runnable
{
    final ChatReplyActivity activity;
    final String chatKey;
    final ExecutorService executor;

    public LastChatRefreshTask(ChatReplyActivity chatReplyActivity, String chatKey, ExecutorService executorService)
    {
        activity = chatReplyActivity;
        this.chatKey = chatKey;
        executor = executorService;
    }

    @Override
    public final void run()
    {
        String userUid = SessionManager.getCurrentUser().uid;
        String groupUid = ChatReplyActivity.getGroupDetail(activity).getUid();
        PreferenceStore.setValue("LAST_CHAT_REFRESH_AT", (new StringBuilder()).append(userUid).append(":").append(groupUid).append(":").append(ChatReplyActivity.getChatId(activity)).toString(), chatKey);
        // After the write, the passed executor is shut down: it rejects new tasks, while work
        // already running, including this task, completes.
        executor.shutdown();
    }
}
