/*
 * Backs a member list view with a list kept sorted by MemberUidComparator. Insertions and removals
 * find their place with a binary search, so the list must stay sorted for lookups to work. A user
 * that compares equal to a listed one is treated as already present. Changes notify the view,
 * which inflates or reuses a row and fills in its icon and name.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvodor.libnakamap.components.ImageLoaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The member list's adapter: the members in uid order, each once.
 */
public final class ChatMemberAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserInfo> members = new ArrayList<UserInfo>();
    private final Comparator<UserInfo> comparator = new MemberUidComparator(this);

    public ChatMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null user or one already listed is ignored.
     */
    public void addMember(UserInfo user) {
        if (insert(user)) {
            notifyDataSetChanged();
        }
    }

    public void addMembers(List<UserInfo> users) {
        for (UserInfo user : users) {
            insert(user);
        }
        // Notifies once after the whole batch, even when every user was skipped.
        notifyDataSetChanged();
    }

    /**
     * True when the user was listed.
     */
    public boolean removeMember(UserInfo user) {
        // A negative index means the user is not listed; a null user takes the same path.
        int i = user == null ? -1 : Collections.binarySearch(members, user, comparator);
        if (i < 0) {
            return false;
        }
        members.remove(i);
        notifyDataSetChanged();
        return true;
    }

    public UserInfo getMember(int position) {
        return members.get(position);
    }

    private boolean insert(UserInfo user) {
        if (user == null) {
            return false;
        }
        int i = Collections.binarySearch(members, user, comparator);
        if (i >= 0) {
            return false;
        }
        // When the user is absent, binarySearch returns -(insertion point)-1; for example -3 maps
        // to index 2, which keeps the list sorted.
        members.add(-i - 1, user);
        return true;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so a member's id shifts when others are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place; a new row is inflated only when none is passed in.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceLookup.getResourceId("layout", "lobi_chat_member_item"), parent, false);
        UserInfo user = members.get(position);
        ((ImageLoaderView) view.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_member_item_icon"))).loadImage(user.icon);
        ((TextView) view.findViewById(ResourceLookup.getResourceId("id", "lobi_chat_member_item_name"))).setText(user.name);
        return view;
    }
}
