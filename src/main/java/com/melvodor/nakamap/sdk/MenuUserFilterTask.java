/*
 * Runs on the ApiClient executor after the menu dialog is confirmed. It keeps the user items whose
 * checked flag is off and joins their uids into one string. It then posts a UserListSubmitTask to
 * the menu's UI thread to send that string.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.sdk.MenuActivity;

import java.util.ArrayList;
import java.util.List;

public final class MenuUserFilterTask implements Runnable {
    final MenuActivity.UserListMenu menu;
    final List items;

    MenuUserFilterTask(MenuActivity.UserListMenu menu, List items) {
        this.menu = menu;
        this.items = items;
    }

    @Override
    public final void run() {
        // Only unchecked items go into the request; checked ones are left out. If no item is
        // unchecked, the joined string stays empty.
        Folds.Predicate filter = new UncheckedItemFilter(this);
        List unchecked = new ArrayList<>();
        for (Object item : this.items) {
            if (filter.matches(item)) {
                unchecked.add(item);
            }
        }
        // Joins the ids of the unchecked users, each preceded by a comma
        String users = Folds.fold(unchecked, "", new UserIdJoiner(this));
        MenuActivity.UserListMenu.getActivity(this.menu).runOnUiThread(new UserListSubmitTask(this, users));
    }
}
