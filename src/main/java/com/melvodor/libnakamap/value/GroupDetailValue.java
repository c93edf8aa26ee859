/*
 * Holds one group as an immutable value that is made only through Builder, which starts empty or
 * copies an existing value so a few fields can change before build. The value moves in three ways:
 * Java serialization, Parcel through writeToParcel and CREATOR, and CommunityValue, whose image
 * URL is the icon. The parcel methods must write and read the same fields in the same order, since
 * a parcel carries no names.
 */
package com.melvodor.libnakamap.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvodor.nakamap.sdk.CommunityValue;

import java.io.Serializable;

/**
 * One group as the screens and the store keep it. updatedAt is in milliseconds; pinned, lastRead,
 * sortOrder and bottomFrame are local and not sent by the server.
 */
public final class GroupDetailValue implements Parcelable, CommunityValue, Serializable {

    /**
     * Fixed, so stored objects still deserialize after changes that keep the fields compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String uid;
    private final String name;
    private final String description;
    private final String icon;
    private final String streamHost;
    private final String type;
    private final String joinStatus;
    private final long updatedAt;
    private final long lastRead;
    private final int sortOrder;
    private final int memberCount;
    private final boolean isPublic;
    private final boolean official;
    private final boolean notice;
    private final boolean pinned;
    private final boolean bottomFrame;
    private final GroupPermissionValue permission;

    private GroupDetailValue(Builder b) {
        uid = b.uid;
        name = b.name;
        description = b.description;
        icon = b.icon;
        streamHost = b.streamHost;
        type = b.type;
        joinStatus = b.joinStatus;
        updatedAt = b.updatedAt;
        lastRead = b.lastRead;
        sortOrder = b.sortOrder;
        memberCount = b.memberCount;
        isPublic = b.isPublic;
        official = b.official;
        notice = b.notice;
        pinned = b.pinned;
        bottomFrame = b.bottomFrame;
        // A null permission becomes one that grants nothing, so getPermission never returns null
        // and writeToParcel can call toArray.
        permission = b.permission == null ? GroupPermissionValue.fromJson(null) : b.permission;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String getImageUrl() {
        // Same value as getIcon.
        return icon;
    }

    public String getStreamHost() {
        return streamHost;
    }

    /** "mine", "invited" or "not_joined": the current user's relation to the group. */
    public String getType() {
        return type;
    }

    /** "joined", "invited" or "not_joined". */
    public String getJoinStatus() {
        return joinStatus;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getLastRead() {
        return lastRead;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isOfficial() {
        return official;
    }

    public boolean isNotice() {
        return notice;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean hasBottomFrame() {
        return bottomFrame;
    }

    public GroupPermissionValue getPermission() {
        return permission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings in this order; writeString accepts null and createFromParcel reads each
        // one back as null.
        for (String s : new String[] { uid, name, description, icon, streamHost, type, joinStatus }) {
            dest.writeString(s);
        }
        dest.writeLong(updatedAt);
        dest.writeLong(lastRead);
        dest.writeInt(sortOrder);
        dest.writeInt(memberCount);
        // The five flags go out as one array, read back by index in this same order.
        dest.writeBooleanArray(new boolean[] { isPublic, official, notice, pinned, bottomFrame });
        // The permission travels as its eight flags, ordered like its KEYS.
        dest.writeBooleanArray(permission.toArray());
    }

    public static final Parcelable.Creator<GroupDetailValue> CREATOR = new Parcelable.Creator<GroupDetailValue>() {
        @Override
        public GroupDetailValue createFromParcel(Parcel in) {
            Builder b = new Builder();
            b.uid = in.readString();
            b.name = in.readString();
            b.description = in.readString();
            b.icon = in.readString();
            b.streamHost = in.readString();
            b.type = in.readString();
            b.joinStatus = in.readString();
            b.updatedAt = in.readLong();
            b.lastRead = in.readLong();
            b.sortOrder = in.readInt();
            b.memberCount = in.readInt();
            // createBooleanArray returns an array of the length written, here 5.
            boolean[] flags = in.createBooleanArray();
            b.isPublic = flags[0];
            b.official = flags[1];
            b.notice = flags[2];
            b.pinned = flags[3];
            b.bottomFrame = flags[4];
            // The constructor reads indices 0 to 7 of this array.
            b.permission = new GroupPermissionValue(in.createBooleanArray());
            return b.build();
        }

        @Override
        public GroupDetailValue[] newArray(int size) {
            return new GroupDetailValue[size];
        }
    };

    public static final class Builder {
        public String uid;
        public String name;
        public String description;
        public String icon;
        public String streamHost;
        public String type;
        public String joinStatus;
        /**
         * An empty builder starts updatedAt at -1 rather than 0; every other number starts at 0
         * and every flag at false.
         */
        public long updatedAt = -1;
        public long lastRead;
        public int sortOrder;
        public int memberCount;
        public boolean isPublic;
        public boolean official;
        public boolean notice;
        public boolean pinned;
        public boolean bottomFrame;
        public GroupPermissionValue permission;

        public Builder() {
        }

        /**
         * Copies every field, sharing the same permission object. Example: new Builder(group),
         * then pinned = true, then build() gives a copy that differs only in pinned.
         */
        public Builder(GroupDetailValue src) {
            uid = src.uid;
            name = src.name;
            description = src.description;
            icon = src.icon;
            streamHost = src.streamHost;
            type = src.type;
            joinStatus = src.joinStatus;
            updatedAt = src.updatedAt;
            lastRead = src.lastRead;
            sortOrder = src.sortOrder;
            memberCount = src.memberCount;
            isPublic = src.isPublic;
            official = src.official;
            notice = src.notice;
            pinned = src.pinned;
            bottomFrame = src.bottomFrame;
            permission = src.permission;
        }

        public GroupDetailValue build() {
            return new GroupDetailValue(this);
        }
    }
}
