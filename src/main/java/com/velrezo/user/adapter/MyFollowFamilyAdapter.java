/*
 * Shows each follow-up patient as a name chip whose background marks selection. The isSelect flag
 * is read from the entity on every bind, so a change to it shows only when the row is bound again.
 */
package com.velrezo.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.user.R;
import com.velrezo.user.entity.PatientsEntity;

/**
 * 随访的就诊人
 */
public class MyFollowFamilyAdapter extends BaseQuickAdapter<PatientsEntity, BaseViewHolder> {

    public MyFollowFamilyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientsEntity item) {
        if (item != null) {
            helper.setText(R.id.tv_patient_name, item.getPatientName());

            // Both branches set a background, so a reused chip never keeps the previous row's
            // selection look.
            if (item.isSelect()) {
                helper.getView(R.id.tv_patient_name).setBackgroundResource(R.drawable.followmoren_bg);
            } else {
                helper.getView(R.id.tv_patient_name).setBackgroundResource(R.drawable.follow_unmoren_bg);
            }
        }
    }

}
