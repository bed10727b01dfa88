/*
 * Shows one row of blood-sugar readings for eight daily time slots, taken from a map keyed by slot
 * number. The map arrives through the constructor or setData. getItemCount fixes the list at one
 * row, so onBindViewHolder fills every slot view of that row at once. Each reading's value is
 * written as text, and its result code picks the text color through setColor, which reads colors
 * from the Activity held in the field.
 */
package com.velrezo.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.R;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.home.entity.ChartDataEntity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BloodSugarAdapter2 extends RecyclerView.Adapter<BloodSugarAdapter2.ViewHolder> {

    /**
     * Readings keyed by slot. Once the map is non-empty, onBindViewHolder reads keys 1 through 8
     * and expects each to be present. The field starts as an empty map, but the constructor and
     * setData may replace it with null.
     */
    private Map<Integer, ChartDataEntity.DataBean.SugarChartDetail> datas = new HashMap<>();
    /**
     * Used only by setColor to look up color resources.
     */
    Activity activity ;

    public BloodSugarAdapter2(Activity activity,Map<Integer, ChartDataEntity.DataBean.SugarChartDetail> datas ){
        this.datas = datas;
        this.activity = activity ;
    }

    /**
     * Unlike getData, this never returns null: a null map is replaced by a new empty one that also
     * becomes the adapter's map, so later binds see it.
     */
    public Map<Integer, ChartDataEntity.DataBean.SugarChartDetail> getAllList() {
        if (datas == null) {
            datas = new HashMap<>();
        }
        return datas;
    }

    @Override
    public BloodSugarAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_blood_sugar_layout2, parent, false);
        return new BloodSugarAdapter2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BloodSugarAdapter2.ViewHolder holder, int position) {
        // A null or empty map leaves the row as inflated, so the slot views keep their layout
        // defaults.
        if (null != datas && datas.size() > 0) {
            ChartDataEntity.DataBean.SugarChartDetail datasBean = datas.get(position);
            // The divider is hidden when position equals the map size minus one, for example
            // position 0 with a one-entry map.
            if (position == datas.size() - 1) {
                holder.line.setVisibility(View.GONE);
            }
            // Keys map to slots in a fixed order: 1 to the lingchen view, 2 and 3 to breakfast
            // before and after, 4 and 5 to lunch, 6 and 7 to dinner, and 8 to bedtime. A blank
            // value shows "0.0" and leaves the text color unchanged, so a reused holder can keep a
            // color from an earlier bind.
            if(StringUtils.isNoneBlank(datas.get(1).getMeterValue())){
                holder.lcTv.setText(datas.get(1).getMeterValue());
                setColor( datas.get(1).getMeterResult(), holder.lcTv);
            }else holder.lcTv.setText("0.0");

            if(StringUtils.isNoneBlank(datas.get(2).getMeterValue())){
                holder.bfBeforeTv.setText(datas.get(2).getMeterValue());
                setColor( datas.get(2).getMeterResult(), holder.bfBeforeTv);
            }else holder.bfBeforeTv.setText("0.0");

            if(StringUtils.isNoneBlank(datas.get(3).getMeterValue())){
                holder.bfAfterTv.setText(datas.get(3).getMeterValue());
                setColor( datas.get(3).getMeterResult(), holder.bfAfterTv);
            }else holder.bfAfterTv.setText("0.0");

            if(StringUtils.isNoneBlank(datas.get(4).getMeterValue())){
                holder.luBeforeTv.setText(datas.get(4).getMeterValue());
                setColor( datas.get(4).getMeterResult(), holder.luBeforeTv);
            }else holder.luBeforeTv.setText("0.0");

            if(StringUtils.isNoneBlank(datas.get(5).getMeterValue())){
                holder.luAfterTv.setText(datas.get(5).getMeterValue());
                setColor( datas.get(5).getMeterResult(), holder.luAfterTv);
            }else holder.luAfterTv.setText("0.0");

            if(StringUtils.isNoneBlank(datas.get(6).getMeterValue())){
                holder.diBeforeTv.setText(datas.get(6).getMeterValue());
                setColor( datas.get(6).getMeterResult(), holder.diBeforeTv);
            }else holder.diBeforeTv.setText("0.0");

            if(StringUtils.isNoneBlank(datas.get(7).getMeterValue())){
                holder.diAfterTv.setText(datas.get(7).getMeterValue());
                setColor( datas.get(7).getMeterResult(), holder.diAfterTv);
            }else holder.diAfterTv.setText("0.0");

            if(StringUtils.isNoneBlank(datas.get(8).getMeterValue())){
                holder.beTimeTv.setText(datas.get(8).getMeterValue());
                setColor( datas.get(8).getMeterResult(), holder.beTimeTv);
            }else holder.beTimeTv.setText("0.0");
        }
    }

    /**
     * Maps a result code to a text color: 0 normal, 1 low, 2 high, 3 danger. Any other code leaves
     * the current color unchanged. For example, a reading with result 2 is drawn in
     * common_level_high.
     */
    public void setColor(int heath, TextView textView) {
        if (heath == 0) {//正常
            textView.setTextColor(activity.getResources().getColor(R.color.common_level_normal));
        } else if (heath == 1) {//偏低
            textView.setTextColor(activity.getResources().getColor(R.color.common_level_low));
        } else if (heath == 2) {//偏高
            textView.setTextColor(activity.getResources().getColor(R.color.common_level_high));
        } else if (heath == 3) {//危险
            textView.setTextColor(activity.getResources().getColor(R.color.common_level_danger));
        }
    }

    /**
     * Keeps the given map itself, not a copy, and redraws the whole list; null is accepted and
     * binds as empty.
     */
    public void setData(Map<Integer, ChartDataEntity.DataBean.SugarChartDetail> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public Map<Integer, ChartDataEntity.DataBean.SugarChartDetail> getData() {
        return datas;
    }

    /**
     * Always one row; its slot values come from the map keys, not from the position.
     */
    public int getItemCount() {
        return 1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private View line;
        private TextView datETv;
        private TextView lcTv;
        private TextView bfBeforeTv;
        private TextView  bfAfterTv ;
        private TextView luBeforeTv;
        private TextView  luAfterTv ;
        private TextView diBeforeTv;
        private TextView  diAfterTv ;
        private TextView beTimeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            line = itemView.findViewById(R.id.line);
            datETv = itemView.findViewById(R.id.date_tv);
            lcTv = itemView.findViewById(R.id.lingchen_tv);
            bfBeforeTv = itemView.findViewById(R.id.breakfast_before_tv);
            bfAfterTv = itemView.findViewById(R.id.breakfast_after_tv);
            luBeforeTv = itemView.findViewById(R.id.lunch_before_tv);
            luAfterTv = itemView.findViewById(R.id.lunch_after_tv);
            diBeforeTv = itemView.findViewById(R.id.dinner_before_tv);
            diAfterTv = itemView.findViewById(R.id.dinner_after_tv);
            beTimeTv = itemView.findViewById(R.id.bed_time_tv);

        }
    }
}
