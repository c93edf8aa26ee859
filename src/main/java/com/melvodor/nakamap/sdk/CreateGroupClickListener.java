/*
 * Click handler for the create-group header row: it opens the "/new" path through
 * ActivityNavigation and sets "fromPublicGroups" to true in the Bundle.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

final class CreateGroupClickListener implements View.OnClickListener {

    final PublicGroupListFragment fragment;
    
    CreateGroupClickListener(PublicGroupListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override public final void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("path", "/new");
        args.putBoolean("fromPublicGroups", true);
        ActivityNavigation.open(args);
    }
}
