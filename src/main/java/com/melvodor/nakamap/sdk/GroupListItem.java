/*
 * Wraps a group's details as a list item. The name and description are parsed into emoji display
 * text once, at construction, while id, name and image URL read the raw details. Equality and hash
 * code use only the group uid, so two items for the same group match.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.melvodor.libnakamap.value.GroupDetailValue;

public final class GroupListItem implements GroupItem {
    public final GroupDetailValue group;
    public final CharSequence displayName;
    final CharSequence displayDescription;

    public GroupListItem(Context context, GroupDetailValue groupDetail) {
        this.group = groupDetail;
        this.displayName = EmojiParser.parse(context, groupDetail.getName());
        this.displayDescription = EmojiParser.parse(context, groupDetail.getDescription());
    }

    @Override
    public final String getId() {
        return this.group.getUid();
    }

    @Override
    public final String getName() {
        return this.group.getName();
    }

    @Override
    public final String getImageUrl() {
        return this.group.getIcon();
    }

    @Override
    public final boolean equals(Object object) {
        // Against any other type it falls back to identity equality from Object.
        return object instanceof GroupListItem ? TextUtils.equals(((GroupListItem) object).group.getUid(), this.group.getUid()) : super.equals(object);
    }

    @Override
    public final int hashCode() {
        return this.group.getUid().hashCode();
    }
}
