package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * A class represents Group. This class holds Group ID and related metadata.
 */
public final class GroupSummary {

    /**
     * This field is guarded by this object's lock through the synchronized getter and setter. The
     * other fields are final.
     */
    private long lastRead = 0;

    /**
     * Group ID
     */
    public final String groupId;

    /**
     * Whether the group is pinned
     */
    public final boolean pinned;

    /**
     * Takes the id, pinned flag and last-read time from the detail value once, at construction.
     * Later changes to that value are not seen here.
     */
    GroupSummary(GroupDetailValue group) {
        this(group.getUid(), group.isPinned(), group.getLastRead());
    }

    GroupSummary(String groupId, boolean pinned, long lastRead) {
        this.groupId = groupId;
        this.pinned = pinned;
        this.lastRead = lastRead;
    }

    /**
     * Get last read message timestamp.
     *
     * @return time stamp
     */
    public final synchronized long getLastRead() {
        return lastRead;
    }

    /**
     * Set last read message timestamp.
     *
     * @param time time stamp
     */
    public final synchronized void setLastRead(long time) {
        // The new time is not checked, so an earlier time replaces a later one.
        lastRead = time;
    }
}
