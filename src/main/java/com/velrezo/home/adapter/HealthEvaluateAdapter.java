/*
 * Shows a list of strings, one per row in item_health_evaluate, by setting each row's content
 * text. The list is held by reference, both from the constructor and from setData, and getData
 * returns that same reference.
 */
package com.velrezo.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.home.R;

import java.util.LinkedList;
import java.util.List;

public class HealthEvaluateAdapter extends RecyclerView.Adapter<HealthEvaluateAdapter.ViewHolder> {

    Activity activity;
    private List<String> datas = new LinkedList<>();
    CommonItemClick commonItemClick;

    /**
     * Keeps the caller's list itself, so later changes to it appear after a notify call.
     */
    public HealthEvaluateAdapter(Activity activity, List<String> datas, CommonItemClick commonItemClick) {
        this.datas = datas;
        this.activity = activity;
        this.commonItemClick = commonItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_health_evaluate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Text is set only when the list is non-empty.
        if (datas.size() > 0){
            holder.content.setText(datas.get(position));

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void setData(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<String> getData(){
        return datas;
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private View itemView;

        private TextView content;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            content = itemView.findViewById(R.id.content);

        }
    }
}
