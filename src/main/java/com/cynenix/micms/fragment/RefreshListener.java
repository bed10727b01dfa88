/*
 * A swipe-to-refresh reloads every piece through loadData, which resets paging and turns cancel
 * off.
 */
package com.cynenix.micms.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WarnListFragment fragment;

    RefreshListener(WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadData();
    }
}
