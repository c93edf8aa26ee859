package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * A group row of the profile's visibility list; checked means shown on the profile.
 */
public final class VisibilityItem {
    public final GroupDetailValue value;
    public Boolean checked;

    public VisibilityItem(GroupDetailValue value, boolean checked) {
        this.value = value;
        this.checked = checked;
    }
}
