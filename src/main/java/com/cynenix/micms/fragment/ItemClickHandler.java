/*
 * Opens the tapped piece through the fragment's AbNormalEcgStorage with the list and progress bar,
 * ignoring taps while a swipe refresh reloads the pieces.
 */
package com.cynenix.micms.fragment;

import com.cynenix.micms.adapter.OnItemClickListener;

class ItemClickHandler implements OnItemClickListener {
    final WarnListFragment fragment;

    ItemClickHandler(final WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (!this.fragment.refreshLayout.isRefreshing()) {
            fragment.dataLoader.openPiece(position,
                    this.fragment.recyclerView,
                    this.fragment.progressBar);
        }
    }
}
