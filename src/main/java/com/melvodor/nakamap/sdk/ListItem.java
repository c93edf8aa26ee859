package com.melvodor.nakamap.sdk;

/**
 * A notice. createdAt is in milliseconds; category is set by the list that shows it.
 */
public final class ListItem {
    public final String title;
    public final String icon;
    public final String link;
    public final long createdAt;
    public String category;

    ListItem(String title, String icon, String link, long createdAt) {
        this.title = title;
        this.icon = icon;
        this.link = link;
        this.createdAt = createdAt;
    }
}
