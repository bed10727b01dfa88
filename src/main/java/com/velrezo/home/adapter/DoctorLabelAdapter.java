/*
 * Binds doctor label entries, each showing a count and a message, through the BaseQuickAdapter
 * library, which inflates the layout passed to the constructor.
 */
package com.velrezo.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.home.R;
import com.velrezo.home.entity.DoctorLabelCountList;

/**
 * 医生标签
 */
public class DoctorLabelAdapter extends BaseQuickAdapter<DoctorLabelCountList.DataBean, BaseViewHolder> {
    public DoctorLabelAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorLabelCountList.DataBean item) {
        // The count is concatenated with an empty string to turn it into text for setText.
        helper.setText(R.id.tv_count, item.getCount()+"")
                .setText(R.id.tv_msg, item.getMsgX());
    }
}
