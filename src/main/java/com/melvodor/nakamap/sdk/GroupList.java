/*
 * Serializable snapshot of a typed group list, plus a Builder that starts from an existing
 * snapshot and yields a fresh one.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored list of groups of one type, "public" or "private".
 */
public final class GroupList implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String type;
    public final List<GroupDetailValue> groups;

    GroupList(String type, List<GroupDetailValue> groups) {
        this.type = type;
        // Copied into a new ArrayList, so later changes to the caller's list do not reach this
        // object; a null list throws NullPointerException here.
        this.groups = new ArrayList<GroupDetailValue>(groups);
    }

    public static final class Builder {
        final String type;
        public List<GroupDetailValue> groups;

        public Builder(GroupList src) {
            type = src.type;
            groups = src.groups;
        }

        /**
         * Each build copies groups again, so the result does not share its list with the builder.
         */
        public GroupList build() {
            return new GroupList(type, groups);
        }
    }
}
