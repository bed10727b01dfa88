package com.cynenix.micms.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cynenix.micms.R;

/**
 * Runs the UI update after PieceObserver completes a load.
 */
class WarnHandler extends Handler {
    final WarnListFragment fragment;

    WarnHandler(final WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        // Only message 1 is handled, and nothing happens once the fragment is removed. A load may
        // end before the dialog's window is shown, so being visible is not asked for.
        if (message.what == 1 && this.fragment.isAdded()) {
            int count = fragment.pieces.size();
            fragment.countText.setText(new StringBuffer()
                    .append(fragment.getActivity().getResources().getString(R.string.list_item_query1))
                    .append(count)
                    .append(fragment.getActivity().getResources().getString(R.string.list_item_query2)).toString());
            // The visible list is rebuilt from scratch; loadedCount was reset in loadData, so
            // showItems shows the first page again.
            this.fragment.visiblePieces.clear();
            this.fragment.recyclerView.getAdapter().notifyDataSetChanged();
            this.fragment.showItems(count);
            // The progress bar is hidden once, after the first load finishes.
            if (this.fragment.progressBar.getVisibility() == View.VISIBLE) {
                this.fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
