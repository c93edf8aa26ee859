package com.melvodor.nakamap.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a group's members page by page; each page goes to the callback.
 */
public final class ChatMemberLoader {
    static final int PAGE_SIZE = 20;

    final ApiClient.ApiCallback callback;
    final Object lock = new Object();
    /** The last page's members; null while a page is on its way. */
    List members = new ArrayList();
    private final String gid;
    private int page;

    public ChatMemberLoader(String gid, ApiClient.ApiCallback callback) {
        this.gid = gid;
        this.callback = callback;
    }

    /**
     * Asks for the next page, unless one is on its way or the last one was not full.
     */
    public void loadNext() {
        synchronized (lock) {
            if (members == null || page > 0 && members.size() < PAGE_SIZE) {
                return;
            }
            members = null;
            page++;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SessionManager.getCurrentUser().token);
        params.put("uid", gid);
        params.put("members_count", String.valueOf(PAGE_SIZE));
        params.put("page", String.valueOf(page));
        ApiClient.getGroupMembers(params, new MemberPageCallback(this));
    }
}
