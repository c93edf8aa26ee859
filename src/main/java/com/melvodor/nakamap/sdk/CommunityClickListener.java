/*
 * Click handler that navigates to the "/community" path; the public group hint dialog attaches it
 * to its touch area.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

final class CommunityClickListener implements View.OnClickListener {

    final PublicGroupListFragment fragment;

    CommunityClickListener(PublicGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        ActivityNavigation.openPath("/community");
    }
}
