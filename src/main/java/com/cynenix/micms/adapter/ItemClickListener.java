/*
 * Forwards a click on a row's view to an OnItemClickListener, passing the holder's current adapter
 * position; a null listener makes clicks do nothing.
 */
package com.cynenix.micms.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final WarnViewHolder holder;
    final OnItemClickListener listener;

    ItemClickListener(WarnViewHolder holder, OnItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position is read at click time rather than bind time, so it follows the row
            // after inserts or removals. It can be RecyclerView.NO_POSITION if the holder is no
            // longer bound.
            listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
