package com.melvodor.nakamap.sdk;

/**
 * Routes the list adapter's pull-to-refresh to the fragment's refresh().
 */
final class RefreshCallback implements RefreshableListView.OnRefreshListener {

    final PublicGroupListFragment fragment;
    
    RefreshCallback(PublicGroupListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override public final void onRefresh() {
        fragment.refresh();
    }
}
