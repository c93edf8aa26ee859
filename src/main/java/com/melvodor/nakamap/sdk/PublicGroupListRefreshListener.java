/*
 * Adapts the list's refresh callback to the public group fragment: each onRefresh call runs the
 * fragment's refresh directly, on the calling thread, with no checks.
 */
package com.melvodor.nakamap.sdk;

/**
 * Routes the list's pull-to-refresh to the fragment's refresh().
 */
final class PublicGroupListRefreshListener implements RefreshableListView.OnRefreshListener {

    final PublicGroupListFragment fragment;
    
    PublicGroupListRefreshListener(PublicGroupListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override public final void onRefresh() {
        fragment.refresh();
    }
}
