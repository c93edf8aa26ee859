package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * Turns an API group into the value the screens and the store keep.
 */
public final class GroupDetailLoader {

    private GroupDetailLoader() {
    }

    /** null for a null group. */
    public static GroupDetailValue toGroupDetailValue(ChatGroup group) {
        if (group == null) {
            return null;
        }
        GroupDetailValue.Builder b = new GroupDetailValue.Builder();
        b.uid = group.uid;
        b.name = group.name;
        b.description = group.description;
        b.icon = group.icon;
        b.streamHost = group.streamHost;
        b.type = group.type;
        b.joinStatus = group.joinStatus;
        b.updatedAt = group.updatedAt;
        b.memberCount = group.membersCount;
        b.isPublic = group.isPublic;
        b.official = group.isOfficial;
        b.notice = group.isNotice;
        b.permission = group.permission;
        return b.build();
    }
}
