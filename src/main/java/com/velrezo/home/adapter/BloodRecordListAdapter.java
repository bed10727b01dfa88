/*
 * Shows measurement records grouped by day. Each row displays the group's time plus a vertical
 * RecyclerView, filled by a new BloodRecordItemListAdapter over that group's record list. The type
 * given to the constructor passes unchanged to every nested adapter, where it picks blood pressure
 * or blood sugar formatting.
 */
package com.velrezo.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.home.R;
import com.velrezo.home.entity.MeasureRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class BloodRecordListAdapter extends RecyclerView.Adapter<BloodRecordListAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setData runs.
     */
    private List<MeasureRecordEntity.DataBean> entities = new ArrayList<>();
    CommonItemClick commonItemClick;
    /**
     * Holds only the nested adapter of the row bound most recently; each bind replaces it.
     */
    private BloodRecordItemListAdapter adapter;
    Activity activity;
    int type = 0;

    public BloodRecordListAdapter(Activity activity, CommonItemClick commonItemClick, int type) {
        this.commonItemClick = commonItemClick;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public BloodRecordListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.blood__pressure_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BloodRecordListAdapter.ViewHolder holder, int position) {
        if (entities.size() > 0) {
            MeasureRecordEntity.DataBean dataBean = entities.get(position);
            holder.dateTv.setText(dataBean.getGroupTime());
            // A new layout manager and adapter are made on every bind, so a recycled row always
            // shows the current group's records rather than the previous one's.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new BloodRecordItemListAdapter(activity, dataBean.getRecordList(), type);
            holder.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView dateTv;
        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            recyclerView = itemView.findViewById(R.id.recyclerview);
            dateTv = itemView.findViewById(R.id.date_tv);
        }
    }


    public void setData(List<MeasureRecordEntity.DataBean> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which after setData is the caller's own list, then redraws
     * all rows.
     */
    public void addData(List<MeasureRecordEntity.DataBean> entities) {
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public List<MeasureRecordEntity.DataBean> getData() {
        return entities;
    }

}
