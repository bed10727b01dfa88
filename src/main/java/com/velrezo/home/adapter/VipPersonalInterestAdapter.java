/*
 * Shows the member's privileges as a list: each row loads an image through Glide tied to the
 * activity, shows a name, and shows a remaining count. Rows come only from setData, which swaps in
 * the given list and refreshes every row; getData returns that same list object. Tapping a row
 * reports its position, with a null item, to the CommonItemClick callback.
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
import com.velrezo.common.utils.RegexUtils;
import com.velrezo.home.R;
import com.velrezo.home.entity.VipMemberInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * vip个人中心-我的权益
 */
public class VipPersonalInterestAdapter extends RecyclerView.Adapter<VipPersonalInterestAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called.
     */
    public List<VipMemberInfo.DataBean.DetailBean> entities = new ArrayList<>();
    public CommonItemClick commonItemClick;
    public Activity activity;
    public static final int NUMBER = 7;

    public VipPersonalInterestAdapter(CommonItemClick commonItemClick, Activity activity) {
        this.commonItemClick = commonItemClick;
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the application context from BaseApp, not the parent's context.
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_vip_personal_interest, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry leaves the row's previous image, text, visibility and click listener in
        // place.
        if (entities.get(position) != null) {
            VipMemberInfo.DataBean.DetailBean detailBean = entities.get(position);
            // The image, title and count are each set only when the value is non-blank. Otherwise
            // the image and title are cleared.
            if (StringUtils.isNoneBlank(detailBean.getPrivilegeImgUrl())) {
                // Glide.with(activity) ties the load to the activity's lifecycle; clear in the
                // else branch cancels any pending load and empties a recycled image view.
                Glide.with(activity).load(detailBean.getPrivilegeImgUrl()).centerCrop().into(holder.iv);
            } else {
                Glide.with(activity).clear(holder.iv);
            }

            if (StringUtils.isNoneBlank(detailBean.getPrivilegeName())) {
                holder.titleTv.setText(detailBean.getPrivilegeName());
            } else {
                holder.titleTv.setText("");
            }

            // Both branches set the visibility of tv01 and tv02. Text without "剩余" is
            // shown as-is with both hidden.
            if (StringUtils.isNoneBlank(detailBean.getPrivilegeNum()) && detailBean.getPrivilegeNum().contains("剩余")) { // 剩余 9次，处理一下，使只显示剩余字样设置显示9
                holder.countTv.setText(RegexUtils.getNum(detailBean.getPrivilegeNum()));
                holder.tv01.setVisibility(View.VISIBLE);
                holder.tv02.setVisibility(View.VISIBLE);
            } else {
                holder.countTv.setText(detailBean.getPrivilegeNum());
                holder.tv01.setVisibility(View.GONE);
                holder.tv02.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(v -> {
                // The callback gets only the position; the entry itself can be read through
                // getData.
                commonItemClick.itemClick(position, null);
            });
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to it show up at the next
     * refresh.
     */
    public void setData(List<VipMemberInfo.DataBean.DetailBean> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public List<VipMemberInfo.DataBean.DetailBean> getData() {
        return this.entities;
    }

    /**
     * An inner class, so each holder also holds a reference to the adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the public itemView of RecyclerView.ViewHolder; both hold the same row view.
         */
        private View itemView;
        private ImageView iv;
        private TextView titleTv;
        private TextView countTv;
        private TextView tv01;
        private TextView tv02;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv = itemView.findViewById(R.id.image_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            countTv = itemView.findViewById(R.id.count_tv);
            tv01 = itemView.findViewById(R.id.tv01);
            tv02 = itemView.findViewById(R.id.tv02);
        }
    }
}
