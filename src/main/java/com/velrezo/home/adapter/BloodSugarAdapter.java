/*
 * Shows blood sugar chart data with one day per row. The row's date text comes from groupTime. The
 * day's readings go into eight fixed slots keyed by time type 1 to 8, and a horizontal
 * RecyclerView renders them through a new BloodSugarAdapter2. Layout and view ids come from the
 * common module's R. setColor maps a result level to a text color.
 */
package com.velrezo.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.R;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.home.entity.ChartDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BloodSugarAdapter extends RecyclerView.Adapter<BloodSugarAdapter.ViewHolder> {
    /**
     * The constructor or setData may replace this with the caller's list, including null.
     */
    private List<ChartDataEntity.DataBean> datas = new ArrayList<>();
    private CommonItemClick commonItemClick;
    private Activity activity;
    private BloodSugarAdapter2 adapter2;

    public BloodSugarAdapter(Activity activity, List<ChartDataEntity.DataBean> datas, CommonItemClick commonItemClick) {
        this.datas = datas;
        this.activity = activity;
        this.commonItemClick = commonItemClick;
    }

    /**
     * Unlike getData, this first replaces a null list with an empty one, so callers always get a
     * list they can add to.
     */
    public List<ChartDataEntity.DataBean> getAllList() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    @Override
    public BloodSugarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_blood_sugar_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BloodSugarAdapter.ViewHolder holder, int position) {
        if (datas != null && datas.size() > 0) {
            ChartDataEntity.DataBean bean = datas.get(position);
            // Expects groupTime as yyyy-MM-dd and shows it as MM.dd. A value with a dash but fewer
            // than three parts throws on date[2]. A blank or dashless value clears the date.
            if (StringUtils.isNoneBlank(bean.getGroupTime()) && bean.getGroupTime().contains("-")) {
                String date[] = bean.getGroupTime().split("-");
                holder.datETv.setText(date[1] + "." + date[2]);
            } else {
                holder.datETv.setText("");
            }
            // One slot per time type (1..8), empty until filled from the day's details
            Map<Integer, ChartDataEntity.DataBean.SugarChartDetail> map = new HashMap<>();
            // map.replace only changes keys already present, so all eight slots are filled first;
            // slots with no reading keep a fresh, empty detail object.
            for (int k = 1; k <= 8; k++) {
                ChartDataEntity.DataBean.SugarChartDetail sugarChartDetailBean = new ChartDataEntity.DataBean.SugarChartDetail();
                map.put(k, sugarChartDetailBean);
            }
            // A later detail with the same time type overwrites an earlier one, and types outside
            // 1..8 are dropped. For example, types [2, 5, 2] leave slot 2 holding the third
            // detail, slot 5 the second, and the other six slots empty.
            for (int i = 0; i < bean.getSugarChartDetails().size(); i++) {
                if (bean.getSugarChartDetails().get(i).getTimeType() == 1) {
                    map.replace(1, bean.getSugarChartDetails().get(i));
                }
                if (bean.getSugarChartDetails().get(i).getTimeType() == 2) {
                    map.replace(2, bean.getSugarChartDetails().get(i));
                }
                if (bean.getSugarChartDetails().get(i).getTimeType() == 3) {
                    map.replace(3, bean.getSugarChartDetails().get(i));
                }
                if (bean.getSugarChartDetails().get(i).getTimeType() == 4) {
                    map.replace(4, bean.getSugarChartDetails().get(i));
                }
                if (bean.getSugarChartDetails().get(i).getTimeType() == 5) {
                    map.replace(5, bean.getSugarChartDetails().get(i));
                }
                if (bean.getSugarChartDetails().get(i).getTimeType() == 6) {
                    map.replace(6, bean.getSugarChartDetails().get(i));
                }
                if (bean.getSugarChartDetails().get(i).getTimeType() == 7) {
                    map.replace(7, bean.getSugarChartDetails().get(i));
                }
                if (bean.getSugarChartDetails().get(i).getTimeType() == 8) {
                    map.replace(8, bean.getSugarChartDetails().get(i));
                }
            }
            // A new horizontal layout manager and adapter are made on every bind, so a recycled
            // row shows the current day's slots.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            adapter2 = new BloodSugarAdapter2(activity, map);
            holder.recyclerView.setAdapter(adapter2);
        }
    }

    /**
     * Levels 0 to 3 map to the normal, low, high and danger colors; any other value leaves the
     * text color unchanged.
     */
    public void setColor(int type, TextView tv) {
        if (type == 0) {
            tv.setTextColor(activity.getResources().getColor(R.color.common_level_normal));
        } else if (type == 1) {
            tv.setTextColor(activity.getResources().getColor(R.color.common_level_low));
        } else if (type == 2) {
            tv.setTextColor(activity.getResources().getColor(R.color.common_level_high));
        } else if (type == 3) {
            tv.setTextColor(activity.getResources().getColor(R.color.common_level_danger));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView, line;
        private TextView datETv, lcTv, bfBeforeTv, bfAfterTv, luBeforeTv, luAfterTv,
                diBeforeTv, diAfterTv, beTimeTv;
        private RecyclerView recyclerView;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            line = itemView.findViewById(R.id.line);
            datETv = itemView.findViewById(R.id.date_tv);
            recyclerView = itemView.findViewById(R.id.recyclerview);
        }
    }


    /**
     * Stores the given list by reference and redraws every row.
     */
    public void setData(List<ChartDataEntity.DataBean> entities) {
        this.datas = entities;
        notifyDataSetChanged();
    }


    public List<ChartDataEntity.DataBean> getData() {
        return datas;
    }

}
