/*
 * Binds HospitalEntity items into a BaseQuickAdapter row. It fills the name, grade, type and
 * distance text, gives the grade and type labels fixed backgrounds, and loads the hospital image
 * with Glide.
 */
package com.velrezo.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.home.R;
import com.velrezo.home.entity.HospitalEntity;

public class HospitalAdapter extends BaseQuickAdapter<HospitalEntity, BaseViewHolder> {


    public HospitalAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, HospitalEntity item) {
        // The distance is turned into text by string concatenation, and its unit is the fixed "KM"
        // label next to it.
        helper.setText(R.id.tv_hospital_name, item.getHospitalName())
                .setText(R.id.tv_gradeName, item.getGradeName())
                .setText(R.id.tv_typeName, item.getTypeName())
                .setText(R.id.tv_distance, item.getDistance() + "")
                .setText(R.id.tv_danwei, "KM")
                .setText(R.id.tv_dayue, ">");
        helper.getView(R.id.tv_gradeName).setBackgroundResource(R.drawable.rectangle_red_bg);
        helper.getView(R.id.tv_typeName).setBackgroundResource(R.drawable.rectangle_gray_bg);
        // Glide is started with the application context, so the load is not tied to an activity's
        // lifecycle.
        Glide.with(BaseApp.getContext())
                .load(item.getHospitalImg())
                .into(((ImageView)helper.getView(R.id.iv_hosiptal_img)));
    }
}
