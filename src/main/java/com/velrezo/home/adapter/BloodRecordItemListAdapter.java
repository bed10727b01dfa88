/*
 * Binds one day's measurement records to item_blood_pressure rows in one of two formats chosen by
 * type. Type 1 shows blood pressure with heart rate; any other value shows blood sugar with a
 * time-of-day label. onBindViewHolder picks the format and calls loadData for the fields both
 * share, then shows or hides the extra layouts by meter result. BloodRecordListAdapter creates one
 * of these per day row and passes it that day's record list.
 */
package com.velrezo.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.home.R;
import com.velrezo.home.entity.MeasureRecordEntity;

import java.util.ArrayList;
import java.util.List;

public class BloodRecordItemListAdapter extends RecyclerView.Adapter<BloodRecordItemListAdapter.ViewHolder> {
    /**
     * The list given to the constructor or to setData is kept by reference, not copied, so addData
     * appends into the caller's list.
     */
    private List<MeasureRecordEntity.DataBean.RecordListBean> entities = new ArrayList<>();
    Activity activity;
    /**
     * 1 selects the blood pressure format; every other value selects blood sugar.
     */
    int type = 0;

    public BloodRecordItemListAdapter(Activity activity, List<MeasureRecordEntity.DataBean.RecordListBean> entities, int type) {
        this.activity = activity;
        this.entities = entities;
        this.type = type;
    }

    @Override
    public BloodRecordItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the application context; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_blood_pressure, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BloodRecordItemListAdapter.ViewHolder holder, int position) {
        if (entities.size() > 0) {
            MeasureRecordEntity.DataBean.RecordListBean entity = entities.get(position);
            // Blood pressure format: for example high 130, low 85 and heart 72 give "130/85mmHg"
            // and "72bpm".
            if (type == 1) {
                loadData(holder, entity);
                holder.limitTv.setText(entity.getHighPressure() + "/" + entity.getLowPressure() + "mmHg");
                holder.heartTv.setText(entity.getHeart() + "bpm");
            } else {
                // Blood sugar format: the value gets an mmol/L suffix, and the heart text view
                // shows the label from getTimeName instead of a rate.
                loadData(holder, entity);
                holder.limitTv.setText(entity.getMeterValue() + "mmol/L");
                holder.heartTv.setText(getTimeName(entity.getTimeType()));
            }
            // Result 0 hides both the other and remark layouts, and any nonzero result shows them.
            // Both branches set visibility, so a recycled row does not keep the previous record's
            // state.
            if (entity.getMeterResult() == 0) {
                holder.otherLL.setVisibility(View.GONE);
                holder.remarkLL.setVisibility(View.GONE);
            } else {
                holder.otherLL.setVisibility(View.VISIBLE);
                holder.remarkLL.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the fields both formats share. The write label always gets the normal-level background
     * and color. The status label's background, color and text follow meterResult 0 to 3, using
     * the normal, low, high and danger resources; a result outside 0..3 sets no status style.
     */
    public void loadData(ViewHolder holder, MeasureRecordEntity.DataBean.RecordListBean entity) {
        holder.timeTv.setText(DateUtil.getDateToString3(entity.getMeterTime()));
        holder.exceptionReasonTv.setText(entity.getReason());
        holder.remarkTv.setText(entity.getRemark());
        holder.writeTv.setBackgroundResource(R.drawable.common_normal_oval_bg);
        holder.writeTv.setTextColor(activity.getResources().getColor(R.color.common_level_normal));
        holder.writeTv.setText("写入");
        if (entity.getMeterResult() == 0) {
            holder.statusTv.setBackgroundResource(R.drawable.common_normal_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_normal));
            holder.statusTv.setText("正常");
        } else if (entity.getMeterResult() == 1) {
            holder.statusTv.setBackgroundResource(R.drawable.common_low_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_low));
            holder.statusTv.setText("偏低");
        } else if (entity.getMeterResult() == 2) {
            holder.statusTv.setBackgroundResource(R.drawable.common_high_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_high));
            holder.statusTv.setText("偏高");
        } else if (entity.getMeterResult() == 3) {
            holder.statusTv.setBackgroundResource(R.drawable.common_danger_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_danger));
            holder.statusTv.setText("危险");
        }
        // Alpha 50 out of 255 is about 20% opacity, giving a faint tint behind the text. It must
        // run after setBackgroundResource, which installs a new drawable.
        holder.statusTv.getBackground().setAlpha(50);
        holder.writeTv.getBackground().setAlpha(50);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView timeTv, limitTv, statusTv, heartTv, writeTv, remarkTv, exceptionReasonTv;
        private LinearLayout otherLL, remarkLL;


        public ViewHolder(View itemView) {
            super(itemView);
            // Each child view is looked up once per holder, so binding a row needs no findViewById
            // calls.
            this.itemView = itemView;
            timeTv = itemView.findViewById(R.id.time_tv);
            limitTv = itemView.findViewById(R.id.limit_tv);
            heartTv = itemView.findViewById(R.id.heart_tv);
            statusTv = itemView.findViewById(R.id.status_tv);
            writeTv = itemView.findViewById(R.id.write_tv);
            otherLL = itemView.findViewById(R.id.other_layout);
            remarkLL = itemView.findViewById(R.id.ll_remark);
            exceptionReasonTv = itemView.findViewById(R.id.exception_reason_tv);
            remarkTv = itemView.findViewById(R.id.remark_tv);
        }
    }

    /**
     * Replaces the list reference and redraws every row, since item count and contents may both
     * change.
     */
    public void setData(List<MeasureRecordEntity.DataBean.RecordListBean> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void addData(List<MeasureRecordEntity.DataBean.RecordListBean> entities) {
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public List<MeasureRecordEntity.DataBean.RecordListBean> getData() {
        return this.entities;
    }

    /**
     * Maps time types 1 to 8 to fixed labels; any other value yields an empty string, so the text
     * view shows nothing.
     */
    public String getTimeName(int timeType) {
        switch (timeType) {
            case 1:
                return "凌晨";
            case 2:
                return "早餐前";
            case 3:
                return "早餐后";
            case 4:
                return "午餐前";
            case 5:
                return "午餐后";
            case 6:
                return "晚餐前";
            case 7:
                return "晚餐后";
            case 8:
                return "睡觉前";
        }
        return "";
    }
}
