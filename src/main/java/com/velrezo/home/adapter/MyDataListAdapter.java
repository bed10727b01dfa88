/*
 * Shows a fixed pair of health-reading cards in a RecyclerView, blood pressure on top and blood
 * sugar below, filled from a list of at most two entries. onBindViewHolder picks a branch by list
 * size and hands each row to one of four fill methods: two draw a reading with its status badge,
 * and two draw zero placeholders. The ViewHolder saves the layout typeface of heartRateNumTv so
 * the pressure card can restore it after a sugar card has switched that view to normal style. Row
 * and add-icon taps go to the CommonItemClick given at construction, tagged by which of the two
 * was touched.
 */
package com.velrezo.home.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.home.R;
import com.velrezo.home.entity.MyDataListEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的数据
 */

public class MyDataListAdapter extends RecyclerView.Adapter<MyDataListAdapter.ViewHolder> {

    /**
     * Entries are read by position only when the list holds exactly two items; one or zero items
     * fall back to placeholder rows, and any other size leaves the rows unfilled.
     */
    private List<MyDataListEntity.DataBean> entities = new ArrayList<>();

    /**
     * Used only to read color resources for the status and write badges in the two fill methods.
     */
    private Activity activity;

    /**
     * Called on every row tap and add-icon tap without a null check, so it must be set before the
     * first tap.
     */
    CommonItemClick commonItemClick;

    /**
     * The list is stored as passed, so later changes the caller makes to it show up on the next
     * bind.
     */
    public MyDataListAdapter(Activity activity, List<MyDataListEntity.DataBean> entities, CommonItemClick commonItemClick) {
        this.entities = entities;
        this.activity = activity;
        this.commonItemClick = commonItemClick;
    }

    @Override
    public MyDataListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_my_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDataListAdapter.ViewHolder holder, int position) {
        // Two entries: each position binds its own entry, and meterType decides whether it is
        // drawn as blood pressure (1) or blood sugar (2). The time is shown only in this branch.
        if (entities.size() == 2) {
            // With two entries, the row order follows the list order rather than meterType, so a
            // sugar entry at index 0 is drawn in the top row.
            MyDataListEntity.DataBean dataBean = entities.get(position);
            // When meterList is null, nothing in the row is set, so a reused holder keeps the text
            // from its earlier bind.
            if (dataBean.getMeterList() != null) {
                MyDataListEntity.DataBean.MeterListBean listBean = dataBean.getMeterList();
                // Concatenating with "" never gives blank text, so only the == test chooses the
                // card; a meterType other than 1 or 2 draws neither card.
                if (StringUtils.isNoneBlank("" + dataBean.getMeterType()) && dataBean.getMeterType() == 1) {
                    //血压
                    initBloodPressure(holder, dataBean);
                } else if (StringUtils.isNoneBlank("" + dataBean.getMeterType()) && dataBean.getMeterType() == 2) {
                    //血糖
                    initBloodSugar(holder, dataBean);
                }
                // timeTv is written only in this two-entry branch, so in the one-entry branch it
                // keeps whatever text a reused holder already had.
                if (StringUtils.isNoneBlank("" + dataBean.getMeterTime())) {
                    holder.timeTv.setText(DateUtil.getDateToString2(dataBean.getMeterTime()));
                }
            }
        } else if (entities.size() == 1) {
            // One entry: the fixed row order is blood pressure at position 0 and blood sugar at
            // position 1. The single entry fills its own row, and the other row gets a
            // placeholder. Any meterType other than 1 is treated as blood sugar.
            MyDataListEntity.DataBean dataBean = entities.get(0);
            // Any value other than 1 takes the else branch here, unlike the two-entry branch,
            // which needs exactly 2 for sugar.
            if (dataBean.getMeterType() == 1) {
                if (position == 0) {
                    //血压
                    if (dataBean.getMeterList() != null) {
                        initBloodPressure(holder, dataBean);
                    } else {
                        noneBloodPressure(holder);
                    }
                } else {
                    //无血糖
                    noneBloodSugar(holder);
                }
            } else {
                if (position == 0) {
                    //无血压
                    noneBloodPressure(holder);
                } else {
                    //血糖
                    if (dataBean.getMeterList() != null) {
                        initBloodSugar(holder, dataBean);
                    } else {
                        noneBloodSugar(holder);
                    }
                }
            }
        } else if (entities.size() == 0) {
            // No entries: both rows show placeholders, and both carry the same hint text in
            // timeTv.
            if (position == 0) {
                //无血压
                noneBloodPressure(holder);
            } else {
                //无血糖
                noneBloodSugar(holder);
            }
            // This hint is the only text the zero-entry branch puts in timeTv, and it is set for
            // both rows after the placeholder call.
            holder.timeTv.setText("注：数据有新增入口添加获取");
        }

        // Both listeners use the position captured at bind time. The first argument tells the
        // caller what was tapped: 0 is the whole row and 1 is the add icon.
        holder.itemView.setOnClickListener(v -> {
            commonItemClick.itemClick(0, position);
        });
        holder.addIv.setOnClickListener(v -> {
            commonItemClick.itemClick(1, position);
        });
    }

    /**
     * 无血压
     */
    public void noneBloodPressure(ViewHolder holder) {
        // Resets only the title, unit, number and heart-rate views; statusTv and writeTv keep what
        // an earlier bind gave them.
        holder.typeNameTv.setText("血压监测");
        holder.typeRecordNameTv.setText("血压记录");
        holder.testNameTv.setText("测量血压");
        holder.typeUnitTv.setText("mmHg");
        holder.typeUnitTv.setText("mmHg");
        holder.typeNumTv.setText("0/0");
        holder.heartRateNumTv.setText("0");
        // Puts back the typeface saved when the holder was built, undoing the normal style that
        // either sugar method may have applied to this reused view.
        holder.heartRateNumTv.setTypeface(holder.heartRateTypeface);
        // Both heart-rate labels are made visible again because both sugar methods set them to
        // GONE, and the holder may come from a sugar row.
        holder.heartRateUnitTv.setVisibility(View.VISIBLE);
        holder.heartRateNameTv.setVisibility(View.VISIBLE);
    }

    /**
     * 血压
     */
    public void initBloodPressure(ViewHolder holder, MyDataListEntity.DataBean bean) {
        MyDataListEntity.DataBean.MeterListBean listBean = bean.getMeterList();
        holder.typeNameTv.setText("血压监测");
        holder.typeRecordNameTv.setText("血压记录");
        holder.testNameTv.setText("测量血压");
        // Joins the two readings with a slash, for example a high of 120 and a low of 80 show as
        // 120/80.
        holder.typeNumTv.setText(listBean.getHighPressure() + "/" + listBean.getLowPressure());
        holder.typeUnitTv.setText("mmHg");
        holder.heartRateNumTv.setText(listBean.getHeart());
        holder.heartRateNumTv.setTypeface(holder.heartRateTypeface);
        holder.heartRateUnitTv.setVisibility(View.VISIBLE);
        holder.heartRateNameTv.setVisibility(View.VISIBLE);
        // The background resource is set before the setAlpha call at the end, because
        // setBackgroundResource installs a new drawable and an earlier alpha would apply to the
        // old one.
        holder.writeTv.setBackgroundResource(R.drawable.common_normal_oval_bg);
        holder.writeTv.setTextColor(activity.getResources().getColor(R.color.common_level_normal));
        holder.writeTv.setText("写入");
        // 0正常，1偏低，2偏高，3危险
        if (bean.getMeterResult().equals("0")) {
            // Results are compared as strings, so a value such as "00" or " 0" matches none of the
            // four branches and statusTv keeps the badge from an earlier bind.
            holder.statusTv.setBackgroundResource(R.drawable.common_normal_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_normal));
            holder.statusTv.setText("正常");
        } else if (bean.getMeterResult().equals("1")) {
            holder.statusTv.setBackgroundResource(R.drawable.common_low_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_low));
            holder.statusTv.setText("偏低");
        } else if (bean.getMeterResult().equals("2")) {
            holder.statusTv.setBackgroundResource(R.drawable.common_high_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_high));
            holder.statusTv.setText("偏高");
        } else if (bean.getMeterResult().equals("3")) {
            holder.statusTv.setBackgroundResource(R.drawable.common_danger_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_danger));
            holder.statusTv.setText("危险");
        }
        // Drawable alpha runs from 0 to 255, so 50 gives both badge backgrounds about 20% opacity,
        // for example 50/255 ≈ 0.196.
        holder.statusTv.getBackground().setAlpha(50);
        holder.writeTv.getBackground().setAlpha(50);
    }

    /**
     * 无血糖
     */
    public void noneBloodSugar(ViewHolder holder) {
        // Differs from initBloodSugar only in showing 0.0 and in leaving statusTv and writeTv as
        // they were.
        holder.typeNumTv.setText("0.0");
        holder.typeNameTv.setText("血糖监测");
        holder.typeRecordNameTv.setText("血糖记录");
        holder.testNameTv.setText("测量血糖");
        holder.typeUnitTv.setText("mmol/L");
        // In sugar cards, heartRateNumTv holds this label text instead of a number, which is why
        // its typeface is switched to normal style below.
        holder.heartRateNumTv.setText("测量时间段");
        holder.heartRateNumTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.heartRateUnitTv.setVisibility(View.GONE);
        holder.heartRateNameTv.setVisibility(View.GONE);
    }

    /**
     * 血糖
     */
    public void initBloodSugar(ViewHolder holder, MyDataListEntity.DataBean bean) {
        MyDataListEntity.DataBean.MeterListBean listBean = bean.getMeterList();
        holder.typeNameTv.setText("血糖监测");
        holder.typeRecordNameTv.setText("血糖记录");
        holder.testNameTv.setText("测量血糖");
        // The sugar value is shown as returned, with no formatting or rounding.
        holder.typeNumTv.setText(listBean.getMeterValue());
        holder.typeUnitTv.setText("mmol/L");
        holder.heartRateNumTv.setText("测量时间段");
        holder.heartRateNumTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.heartRateUnitTv.setVisibility(View.GONE);
        holder.heartRateNameTv.setVisibility(View.GONE);
        holder.writeTv.setBackgroundResource(R.drawable.common_normal_oval_bg);
        holder.writeTv.setTextColor(activity.getResources().getColor(R.color.common_level_normal));
        holder.writeTv.setText("写入");
        // 0正常，1偏低，2偏高，3危险
        if (bean.getMeterResult().equals("0")) {
            holder.statusTv.setBackgroundResource(R.drawable.common_normal_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_normal));
            holder.statusTv.setText("正常");
        } else if (bean.getMeterResult().equals("1")) {
            holder.statusTv.setBackgroundResource(R.drawable.common_low_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_low));
            holder.statusTv.setText("偏低");
        } else if (bean.getMeterResult().equals("2")) {
            holder.statusTv.setBackgroundResource(R.drawable.common_high_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_high));
            holder.statusTv.setText("偏高");
        } else if (bean.getMeterResult().equals("3")) {
            holder.statusTv.setBackgroundResource(R.drawable.common_danger_oval_bg);
            holder.statusTv.setTextColor(activity.getResources().getColor(R.color.common_level_danger));
            holder.statusTv.setText("危险");
        }
        // Same 50-of-255 alpha as the pressure card, applied after both backgrounds have been set
        // above.
        holder.statusTv.getBackground().setAlpha(50);
        holder.writeTv.getBackground().setAlpha(50);

    }

    /**
     * Replaces the list reference without copying it, then redraws both rows.
     */
    public void setData(List<MyDataListEntity.DataBean> entities) {
        this.entities = entities;
        // A full refresh rebinds both rows, since getItemCount stays at 2 whatever the new list
        // size is.
        notifyDataSetChanged();
    }

    public List<MyDataListEntity.DataBean> getData() {
        // Returns the live list, not a copy, so a caller's changes reach the next bind without
        // setData.
        return entities;
    }


    /**
     * Always two rows: blood pressure first, then blood sugar, whatever the list size.
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    /**
     * The view lookups are done once per inflated row, and the holder is reused across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView typeNameTv;
        private TextView typeRecordNameTv;
        private TextView typeNumTv;
        private TextView typeUnitTv;
        private TextView statusTv;
        private TextView writeTv;
        private TextView heartRateNumTv;
        private TextView heartRateUnitTv;
        private TextView heartRateNameTv;
        private TextView timeTv;
        private ImageView addIv;
        private TextView testNameTv;
        private Typeface heartRateTypeface;

        public ViewHolder(View view) {
            super(view);
            // Holds the same view object that the base class stores in its own itemView.
            itemView = view;
            typeNameTv = view.findViewById(R.id.type_name_tv);
            typeRecordNameTv = view.findViewById(R.id.type_record_name_tv);
            typeNumTv = view.findViewById(R.id.type_num_tv);
            typeUnitTv = view.findViewById(R.id.type_unit_tv);
            statusTv = view.findViewById(R.id.status_tv);
            writeTv = view.findViewById(R.id.write_tv);
            heartRateNumTv = view.findViewById(R.id.heart_rate_num_tv);
            // Read right after lookup and before any bind restyles the view, so it keeps the
            // typeface from the layout for noneBloodPressure and initBloodPressure to restore.
            heartRateTypeface = heartRateNumTv.getTypeface();
            heartRateUnitTv = view.findViewById(R.id.heart_rate_unit_tv);
            heartRateNameTv = view.findViewById(R.id.heart_rate_name_tv);
            timeTv = view.findViewById(R.id.time_tv);
            addIv = view.findViewById(R.id.add_iv);
            testNameTv = view.findViewById(R.id.test_tv);
        }
    }
}
