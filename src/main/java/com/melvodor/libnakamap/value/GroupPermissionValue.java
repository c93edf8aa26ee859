/*
 * Holds eight yes-or-no permissions for a group, filled from JSON by key or from a flag array.
 * KEYS, the constructor and toArray share one order, which lets GroupDetailValue parcel the
 * permissions as a plain boolean array.
 */
package com.melvodor.libnakamap.value;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * What the current user may do in a group.
 */
public final class GroupPermissionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Index i names the field read from flags[i]; reorder this list, the constructor and toArray
     * together.
     */
    private static final String[] KEYS = {
            "add_members", "invite", "icon", "wallpaper", "name", "description", "remove", "part" };

    public final boolean addMembers;
    public final boolean invite;
    public final boolean icon;
    public final boolean wallpaper;
    public final boolean name;
    public final boolean description;
    public final boolean remove;
    public final boolean part;

    /**
     * Needs at least eight flags; a shorter array throws.
     */
    GroupPermissionValue(boolean[] flags) {
        addMembers = flags[0];
        invite = flags[1];
        icon = flags[2];
        wallpaper = flags[3];
        name = flags[4];
        description = flags[5];
        remove = flags[6];
        part = flags[7];
    }

    boolean[] toArray() {
        return new boolean[] { addMembers, invite, icon, wallpaper, name, description, remove, part };
    }

    /**
     * Reads a "permission" object; a missing object or key grants nothing.
     */
    public static GroupPermissionValue fromJson(JSONObject json) {
        boolean[] flags = new boolean[KEYS.length];
        // With null json the loop never runs and every flag stays false.
        for (int i = 0; json != null && i < KEYS.length; i++) {
            flags[i] = json.optBoolean(KEYS[i], false);
        }
        return new GroupPermissionValue(flags);
    }
}
