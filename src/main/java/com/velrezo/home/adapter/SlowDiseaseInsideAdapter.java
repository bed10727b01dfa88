/*
 * Shows one row per ManageEntity with its name, introduction and price, and forwards taps on each
 * row's buy view to an OnItemClickListener. setData swaps in the caller's list and refreshes.
 * getItemCount follows that list's size, so binding only reads indexes that exist in it.
 */
package com.velrezo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.home.R;
import com.velrezo.home.entity.ManageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 慢病列表数据
 */

public class SlowDiseaseInsideAdapter extends RecyclerView.Adapter<SlowDiseaseInsideAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private List<ManageEntity> dataList = new ArrayList<>();

    @Override
    public SlowDiseaseInsideAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_slow_disease, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlowDiseaseInsideAdapter.ViewHolder holder, int position) {
        ManageEntity dataEntity = dataList.get(position);
        holder.mTvName.setText(dataEntity.getManageName());
        holder.mTvIntroduce.setText(dataEntity.getManageIntroduce());
        // The price is passed through MoneyUtil.fenToYuan and given a ¥ prefix before display.
        holder.mTvPrice.setText("¥" + MoneyUtil.fenToYuan(dataEntity.getPrice()));

        holder.mTvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the buy view's id along with the position so one listener can tell which
                // control was tapped. setOnItemClickListener has to be called before any tap,
                // since the field starts null.
                onItemClickListener.onClick(holder.mTvBuy.getId(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvIntroduce;
        private TextView mTvPrice;
        private TextView mTvBuy;

        public ViewHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.item_slow_disease_tv_name);
            mTvIntroduce = view.findViewById(R.id.item_slow_disease_tv_introduce);
            mTvPrice = view.findViewById(R.id.item_slow_disease_tv_price);
            mTvBuy = view.findViewById(R.id.item_slow_disease_tv_buy);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<ManageEntity> dataList) {
        // Keeps the caller's list object itself, so getData returns that same object, and changes
        // made to it elsewhere only show after another refresh.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<ManageEntity> getData() {
        return dataList;
    }

    public interface OnItemClickListener {
        void onClick(int viewId, int position);
    }
};
