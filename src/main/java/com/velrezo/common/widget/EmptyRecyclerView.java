/*
 * Swaps a RecyclerView with a separate empty view, depending on whether its adapter has any items.
 * One observer is registered on each adapter that is set, and it reruns the count check on every
 * data change. setEmptyView must supply the view before setAdapter, because the check reads it at
 * once.
 */
package com.velrezo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The empty view
     */
    private View mEmptyView;
    /**
     * The observer used to toggle empty visibility
     */
    private AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A count of zero shows the empty view and hides the list with GONE, so the list takes
            // no layout space; any other count does the reverse.
            if (getAdapter().getItemCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                EmptyRecyclerView.this.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                EmptyRecyclerView.this.setVisibility(View.VISIBLE);
            }
        }

        // Every range callback ignores its positions and rechecks the whole count, so inserts,
        // removals, moves and payload updates all toggle the same way.
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    /**
     * Sets the empty view
     *
     * @param emptyView view to be used as empty view
     */
    public void setEmptyView(View emptyView) {
        // The empty view is added to the root of this view's hierarchy, cast to ViewGroup, not to
        // this list's own parent.
        mEmptyView = emptyView;
        ((ViewGroup) getRootView()).addView(mEmptyView);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The previous adapter is unregistered first, so its later changes cannot toggle
        // visibility for this list.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);

        // Register the observer
        adapter.registerAdapterDataObserver(mObserver);
        // Registering fires no callback, so the check runs once here to match the new adapter's
        // current count.
        mObserver.onChanged();

    }
}
