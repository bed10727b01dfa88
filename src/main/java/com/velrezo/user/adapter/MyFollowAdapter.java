/*
 * Binds one follow-up record into a list row: a title of the doctor name plus a follow-up-record
 * suffix, then the patient name, the diagnosis and the follow time formatted by DateUtil.
 */
package com.velrezo.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.user.R;
import com.velrezo.user.entity.OrderInfoEntity;

/**
 * 随访的项目
 */
public class MyFollowAdapter extends BaseQuickAdapter<OrderInfoEntity, BaseViewHolder> {

    public MyFollowAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoEntity item) {
        helper.setText(R.id.tv_doctorName,item.getDoctorName()+"医生随访记录")
                .setText(R.id.tv_patientName,item.getPatientName())
                .setText(R.id.tv_diagnose,item.getDiagnose())
                .setText(R.id.tv_followTime, DateUtil.getDateToString(item.getFollowTime()));
        // An ifFirst of 1 is labelled as a first visit (初诊); any other value is labelled as a
        // return visit (复诊).
        if (item.getIfFirst() == 1) {
            helper.setText(R.id.tv_if_first, "初诊");
        } else {
            helper.setText(R.id.tv_if_first, "复诊");
        }
    }

}
