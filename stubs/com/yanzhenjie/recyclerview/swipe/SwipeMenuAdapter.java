/*
 * Stand-in for SwipeMenuAdapter of SwipeRecyclerView 1.0.x (com.yanzhenjie:recyclerview-swipe).
 * The only served version, 1.1.4 (a dependency), no longer has it: its SwipeMenuRecyclerView wraps
 * any adapter in swipe menus itself. This one builds each holder from the content view.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }
}
