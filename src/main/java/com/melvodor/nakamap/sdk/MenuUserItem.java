package com.melvodor.nakamap.sdk;

/**
 * A user row of the menu's check list.
 */
public final class MenuUserItem {
    public final UserInfo user;
    public Boolean checked;

    public MenuUserItem(UserInfo user, boolean checked) {
        this.user = user;
        this.checked = checked;
    }
}
