/*
 * Appends the next page when the list can't scroll further down, not every piece is shown and no
 * refresh runs. scrollSuppressed skips exactly one callback and is then cleared, so the first
 * scroll event after view creation adds no page.
 */
package com.cynenix.micms.fragment;

import androidx.recyclerview.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final WarnListFragment fragment;

    LoadMoreScrollListener(final WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        if (!this.fragment.scrollSuppressed
                && !recyclerView.canScrollVertically(WarnListFragment.scrollDirection)
                && this.fragment.loadedCount != this.fragment.pieces.size()
                && !this.fragment.refreshLayout.isRefreshing()) {
            this.fragment.showItems(this.fragment.pieces.size());
        }
        this.fragment.scrollSuppressed = false;
    }
}
