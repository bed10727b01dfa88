/*
 * Lists VIP privilege items from a list of VipLabelConfigsBean, given at construction or through
 * setData, showing each item's name, image and cost. Each text or image field is set only when its
 * value is non-blank and is cleared otherwise. Images load through Glide scoped to the given
 * Activity. A row tap hands the position and its bean to CommonItemClick.
 */
package com.velrezo.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.home.R;
import com.velrezo.home.entity.VipGoodsEntity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * vip商品
 */

public class VipGoodsAdapter extends RecyclerView.Adapter<VipGoodsAdapter.ViewHolder> {

    private ArrayList<VipGoodsEntity.DataBean.VipLabelConfigsBean> datas = new ArrayList<>();

    Activity activity;

    CommonItemClick commonItemClick;

    /**
     * The list is stored as given and its size drives getItemCount. The activity serves only as
     * the Glide request scope.
     */
    public VipGoodsAdapter(Activity activity, ArrayList<VipGoodsEntity.DataBean.VipLabelConfigsBean> datas, CommonItemClick commonItemClick) {
        this.datas = datas;
        this.activity = activity;
        this.commonItemClick = commonItemClick;
    }

    @Override
    public VipGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_vip_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VipGoodsAdapter.ViewHolder holder, int position) {
        // Guards against an empty list. With size zero, getItemCount also reports no rows.
        if (datas.size() > 0) {
            VipGoodsEntity.DataBean.VipLabelConfigsBean configsBean = datas.get(position);
            // A blank field clears the view, so a reused holder does not keep its earlier value there.
            if(StringUtils.isNoneBlank(configsBean.getPrivilegeName())){
                holder.nameTv.setText(configsBean.getPrivilegeName());
            } else {
                holder.nameTv.setText("");
            }

            // isNoneBlank with one value is true only when that value is non-null and holds a
            // non-whitespace character, so null, "" and "  " all take the clearing branch.
            if(StringUtils.isNoneBlank(configsBean.getPrivilegeImgUrl())){
                Glide.with(activity).load(configsBean.getPrivilegeImgUrl()).into(holder.picIv);
                holder.nameTv.setText(configsBean.getPrivilegeName());
            } else {
                // Clearing cancels any pending Glide load on this recycled view so an earlier
                // row's image cannot arrive late, and the drawable is then reset to empty.
                Glide.with(activity).clear(holder.picIv);
                holder.picIv.setImageDrawable(null);
            }

            if(StringUtils.isNoneBlank(configsBean.getPrivilegeCost())){
                holder.priceTv.setText(configsBean.getPrivilegeCost());
            } else {
                holder.priceTv.setText("");
            }

            holder.itemView.setOnClickListener(v -> {
                // configsBean is captured when the row binds, so the callback receives the bean
                // shown at that moment.
                commonItemClick.itemClick(position, configsBean);
            });

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setData(ArrayList<VipGoodsEntity.DataBean.VipLabelConfigsBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public ArrayList<VipGoodsEntity.DataBean.VipLabelConfigsBean> getData() {
        return datas;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView picIv;
        private TextView nameTv;
        private TextView priceTv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            picIv = itemView.findViewById(R.id.goods_pic_iv);
            nameTv = itemView.findViewById(R.id.goods_name_tv);
            priceTv = itemView.findViewById(R.id.goods_price_tv);
        }
    }
}
