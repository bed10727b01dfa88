/*
 * Fills a fixed seven-row VIP privilege comparison list. Each row's icon, title, count and explain
 * visibility are hard-coded by position, not read from the stored entity list. Rows alternate
 * between two backgrounds by position parity. A tap on a row reports its position, with no data
 * object, to the CommonItemClick passed to the constructor. setData and addData keep a list of
 * CustomReportEntity.DataBean and refresh the view, while getItemCount stays at NUMBER.
 */
package com.velrezo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.home.R;
import com.velrezo.home.entity.CustomReportEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * vip中心 权益对比
 */

public class PrivilegeContrastAdapter extends RecyclerView.Adapter<PrivilegeContrastAdapter.ViewHolder> {

    /**
     * Starts as an empty LinkedList. setData replaces it with the caller's list, addData then
     * appends into that same list object, and getData returns that object.
     */
    private List<CustomReportEntity.DataBean> entities = new LinkedList<>();
    CommonItemClick commonItemClick;

    /**
     * The row count reported by getItemCount, matching the seven position branches 0 to 6 in
     * onBindViewHolder.
     */
    public static final int NUMBER = 7;

    public PrivilegeContrastAdapter(CommonItemClick commonItemClick) {
        this.commonItemClick = commonItemClick;
    }

    @Override
    public PrivilegeContrastAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_privilege_contrast, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrivilegeContrastAdapter.ViewHolder holder, int position) {
        // Positions 2 and 5 set privilegeExplain to VISIBLE; every other position sets
        // it to INVISIBLE.
        if (position == 0) {
            holder.privilegeIcon.setImageResource(R.drawable.report_interpret);
            holder.privilegeTitle.setText(R.string.vip_report_interpret);
            holder.privilegeCount.setText("23");
            holder.privilegeExplain.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            holder.privilegeIcon.setImageResource(R.drawable.signal_source_tip);
            holder.privilegeTitle.setText("号源提醒");
            holder.privilegeCount.setText("11");
            holder.privilegeExplain.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            holder.privilegeIcon.setImageResource(R.drawable.pic_text_inquiry);
            holder.privilegeTitle.setText("图文问诊");
            holder.privilegeCount.setText("0");
            holder.privilegeExplain.setVisibility(View.VISIBLE);
        } else if (position == 3) {
            holder.privilegeIcon.setImageResource(R.drawable.phone_inquiry);
            holder.privilegeTitle.setText("电话问诊");
            holder.privilegeCount.setText("20");
            holder.privilegeExplain.setVisibility(View.INVISIBLE);
        } else if (position == 4) {
            holder.privilegeIcon.setImageResource(R.drawable.expert_inquiry);
            holder.privilegeTitle.setText("专家问诊");
            holder.privilegeCount.setText("6");
            holder.privilegeExplain.setVisibility(View.INVISIBLE);
        } else if (position == 5) {
            holder.privilegeIcon.setImageResource(R.drawable.health_report);
            holder.privilegeTitle.setText("健康季报");
            holder.privilegeCount.setText("44");
            holder.privilegeExplain.setVisibility(View.VISIBLE);
        } else if (position == 6) {
            holder.privilegeIcon.setImageResource(R.drawable.shop_discount);
            holder.privilegeTitle.setText("商城折扣");
            holder.privilegeCount.setText("77");
            holder.privilegeExplain.setVisibility(View.INVISIBLE);
        }

        // Odd positions get white_radius_bg and even ones get vip_privilege_contrast_item_bg. For
        // example, position 3 gives 3 % 2 = 1, so white, while position 4 gives 0, so the other
        // drawable, and the rows alternate.
        if (position % 2 != 0) {
            holder.itemView.setBackgroundResource(R.drawable.white_radius_bg);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.vip_privilege_contrast_item_bg);
        }

        holder.itemView.setOnClickListener(v -> {
            // Reports the bound position with null as the data argument, so the receiver must pick
            // the privilege by index alone.
            commonItemClick.itemClick(position, null);
        });
    }

    public void setData(List<CustomReportEntity.DataBean> entities) {
        this.entities = entities;
        // notifyDataSetChanged rebinds every row, though each row's contents come from the fixed
        // per-position values.
        notifyDataSetChanged();
    }

    public void addData(List<CustomReportEntity.DataBean> entities) {
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public List<CustomReportEntity.DataBean> getData() {
        return entities;
    }


    @Override
    public int getItemCount() {
        // Always seven rows, whatever the size of entities.
        return NUMBER;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the base class's itemView, so holder.itemView in onBindViewHolder puts the
         * background and click listener on the item_ll view rather than on the base class's root
         * reference.
         */
        private LinearLayout itemView;
        private ImageView privilegeIcon;
        private TextView privilegeTitle;
        private TextView privilegeCount;
        private TextView privilegeExplain;

        public ViewHolder(View view) {
            super(view);
            itemView = view.findViewById(R.id.item_ll);
            privilegeIcon = view.findViewById(R.id.privilege_icon);
            privilegeTitle = view.findViewById(R.id.privilege_title);
            privilegeCount = view.findViewById(R.id.privilege_count);
            privilegeExplain = view.findViewById(R.id.privilege_explain);
        }
    }
}
