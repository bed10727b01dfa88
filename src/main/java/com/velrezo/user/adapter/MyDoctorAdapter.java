/*
 * Fills a list row for one of the user's doctors. The row shows the name, the position, the
 * hospital and department joined by " | ", a speciality line prefixed with 擅长 and a received-count
 * line prefixed with 接诊量. It then loads the doctor photo with Glide, center-cropped, with a
 * placeholder.
 */
package com.velrezo.user.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.user.R;
import com.velrezo.user.entity.MyDoctorEntity;

/**
 * 我的医生
 */
public class MyDoctorAdapter extends BaseQuickAdapter<MyDoctorEntity, BaseViewHolder> {

    public MyDoctorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDoctorEntity item) {
        // String concatenation turns a null hospital, department, synopsis or count into the text
        // "null" rather than throwing.
        helper.setText(R.id.tv_name,item.getDoctorName())
                .setText(R.id.tv_positionName,item.getPositionName())
                .setText(R.id.tv_hospitalName,item.getHospitalName()+" | "+item.getDeptName())
                .setText(R.id.tv_synopsis,"擅长: "+item.getSynopsis())
                .setText(R.id.tv_bookingOrderCount,"接诊量: "+item.getReceiveNum());

        Glide.with(BaseApp.getContext())
                .load(item.getProfilePhoto())
                .placeholder(R.mipmap.doctor_man_placeholder)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.iv_head));
    }

}
