/*
 * Binds each doctor-advice record to one list row through BaseQuickAdapter's convert callback. The
 * row shows the doctor name, the formatted add time, the push content, an optional related-article
 * block and a reply label. Clicks on the reply view, and on the article content when it is shown,
 * are registered as child clicks for the adapter's listener to handle.
 */
package com.velrezo.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.message.R;
import com.velrezo.message.entity.DoctorAdviceEntity;

import java.util.List;

public class DoctorAdviceAdapter extends BaseQuickAdapter<DoctorAdviceEntity.RecordsBean, BaseViewHolder> {

    public DoctorAdviceAdapter(int layoutResId, List<DoctorAdviceEntity.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorAdviceEntity.RecordsBean item) {
        helper.setText(R.id.item_doctor_advice_tv_doctor_content,item.getDoctorName());
        helper.setText(R.id.item_doctor_advice_tv_time, DateUtil.modifyTime(item.getAddTime(),"yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.item_doctor_advice_tv_advice_content,item.getPushContent());
        TextView tvDivide = helper.getView(R.id.item_doctor_advice_tv_divide);
        TextView tvTitle = helper.getView(R.id.item_doctor_advice_tv_related_article_title);
        TextView tvContent = helper.getView(R.id.item_doctor_advice_tv_related_article_content);
        // TextUtils.isEmpty is true for a null and for an empty H5Name. Both branches set all
        // three visibilities, so a recycled row never keeps the previous record's state.
        if (TextUtils.isEmpty(item.getH5Name())){
            tvDivide.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        }else {
            tvDivide.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getH5Name());
            helper.addOnClickListener(R.id.item_doctor_advice_tv_related_article_content);
        }

        // userReadStatus 1 gets the first label and any other value gets the second; the reply
        // click is registered either way.
        if (item.getUserReadStatus()==1){
            helper.setText(R.id.item_doctor_advice_tv_reply,"立即回复");
        }else {
            helper.setText(R.id.item_doctor_advice_tv_reply,"已回复");
        }
        helper.addOnClickListener(R.id.item_doctor_advice_tv_reply);

    }
}
