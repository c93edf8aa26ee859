/*
 * A list header that inflates its layout into itself and shows a ChatGroup's icon and pluralised
 * member count. It exposes the visibility and click handling of the older-messages button to
 * ChatActivity.
 */
package com.melvodor.libnakamap.activity.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ImageLoaderView;
import com.melvodor.nakamap.sdk.ChatGroup;
import com.melvodor.nakamap.sdk.ResourceLookup;

/**
 * The head of the chat list: the group's icon and member count, and the button that loads older
 * messages.
 */
public class ChatListHeaderComponent extends LinearLayout {
    private final ImageLoaderView icon;
    private final TextView members;
    private final View older;

    public ChatListHeaderComponent(Context context) {
        super(context);
        // Inflated with this as the root, so the layout's views become children of the header and
        // the lookups below find them.
        LayoutInflater.from(context).inflate(ResourceLookup.getResourceId("layout", "lobi_chat_list_header"), this);
        icon = (ImageLoaderView) findViewById(ResourceLookup.getResourceId("id", "lobi_chat_header_icon"));
        members = (TextView) findViewById(ResourceLookup.getResourceId("id", "lobi_chat_header_members"));
        older = findViewById(ResourceLookup.getResourceId("id", "lobi_chat_header_older"));
    }

    public void setGroup(ChatGroup group) {
        icon.loadImage(group.icon);
        // The member count both picks the plural form and fills its placeholder.
        members.setText(getResources().getQuantityString(ResourceLookup.getResourceId("plurals", "lobi_chat_members"),
                group.membersCount, group.membersCount));
    }

    public void setOlderVisible(boolean visible) {
        older.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnOlderClickListener(View.OnClickListener listener) {
        older.setOnClickListener(listener);
    }
}
