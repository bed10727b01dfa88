/*
 * Renders selectable tags as check-box items whose background and text color follow each entry's
 * isSelect flag. A tap only hands the current position and the whole list to the CommonItemClick
 * callback. The adapter never changes a flag itself, so the look after a tap changes only when the
 * caller refreshes through setData or notifyAdapter.
 */
package com.velrezo.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.R;
import com.velrezo.common.entity.MultiChooseEntity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;

import java.util.ArrayList;
import java.util.List;

public class CommonSignAdapter extends RecyclerView.Adapter<CommonSignAdapter.ViewHolder> {
    private List<MultiChooseEntity> datas = new ArrayList<>();
    Activity activity;
    CommonItemClick commonItemClick;
    public CommonSignAdapter(Activity activity, List<MultiChooseEntity> datas, CommonItemClick itemClick) {
        this.datas = datas;
        this.activity = activity;
        this.commonItemClick = itemClick;
    }

    /**
     * With isAdd false the given list replaces the current one. With isAdd true its items are
     * appended to the current list object, which is the one passed in earlier, so the caller's
     * list grows too.
     */
    public void notifyAdapter(List<MultiChooseEntity> data, boolean isAdd) {
        if (!isAdd) {
            this.datas = data;
        } else {
            this.datas.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * A null list is replaced by a new empty list, which is also stored, so later calls and
     * getItemCount see that same list.
     */
    public List<MultiChooseEntity> getAllList() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_sign, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        if (datas.size() > 0) {
            // The holder's adapter position is used, and the listener below reads it again at
            // click time. A tap therefore reports the row's current index even after items shift
            // without a rebind.
            MultiChooseEntity multiChooseEntity = datas.get(holder.getAdapterPosition());
            String text = multiChooseEntity.getTitle();
            holder.content.setText(text);
            // Selected entries get the sign_02 background with themeBlue text, and others get
            // sign_01 with themeGray. Both branches set both values because recycled holders would
            // otherwise keep the previous row's look.
            if (multiChooseEntity.isSelect()) {
                holder.content.setBackgroundResource(R.drawable.sign_02);
                holder.content.setTextColor(activity.getResources().getColor(R.color.themeBlue));
            } else {
                holder.content.setBackgroundResource(R.drawable.sign_01);
                holder.content.setTextColor(activity.getResources().getColor(R.color.themeGray));
            }
            holder.content.setOnClickListener(view -> {
                commonItemClick.itemClick(holder.getAdapterPosition(), datas);
            });
        }
    }

    @Override public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private CheckBox content;

        public ViewHolder(View itemView) {//构造方法以该视图View为参数
            super(itemView);
            this.itemView = itemView;
            content = itemView.findViewById(R.id.content);
        }

    }

    /**
     * Has the same effect as notifyAdapter(des, false).
     */
    public void setData(List<MultiChooseEntity> des) {
        this.datas = des;
        notifyDataSetChanged();
    }

    public List<MultiChooseEntity> getData() {
        return this.datas;
    }
}
