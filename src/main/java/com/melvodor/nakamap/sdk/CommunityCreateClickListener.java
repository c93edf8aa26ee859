/*
 * Opens the create-group screen on click. It passes the path "/new", a flag saying it came from
 * public groups, and the activity's current category when one is set.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.community.CommunityActivity;

public final class CommunityCreateClickListener implements View.OnClickListener {
    final CommunityActivity activity;

    public CommunityCreateClickListener(CommunityActivity communityActivity) {
        this.activity = communityActivity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("path", "/new");
        bundle.putBoolean("fromPublicGroups", true);
        // With no category selected, the selectedCategory key is left out of the bundle.
        if (CommunityActivity.getCategory(this.activity) != null) {
            bundle.putParcelable("selectedCategory", CommunityActivity.getCategory(this.activity));
        }
        ActivityNavigation.open(bundle);
    }
}
