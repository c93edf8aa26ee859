/*
 * Toggles a user's checked flag when that user's row in the menu's user list is tapped. Both the
 * MenuUserItem and the row's checkbox are updated, so they stay in step, and MenuUserFilterTask
 * later reads that flag.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MenuActivity.UserListMenu menu;
    final ListView listView;

    public MenuItemClickListener(MenuActivity.UserListMenu menu, ListView listView) {
        this.menu = menu;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MenuActivity.UserListMenu.UserAdapter adapter = (MenuActivity.UserListMenu.UserAdapter) this.listView.getAdapter();
        MenuUserItem item = (MenuUserItem) adapter.getItem(position);
        // The flag is flipped first and the checkbox is then set from it. A tap on a checked row
        // leaves both unchecked, and a second tap checks both again.
        item.checked = !item.checked;
        ((MenuActivity.UserListMenu.ViewHolder) view.getTag()).checkbox.setChecked(item.checked);
    }
}
