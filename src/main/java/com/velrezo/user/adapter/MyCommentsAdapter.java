/*
 * Binds one of the user's review entries into a list row through BaseQuickAdapter's convert
 * callback, which the library calls for each visible item with a reused view holder. Each call
 * loads the patient and doctor avatars with Glide and fills the time, review text and doctor
 * fields. It then picks an order-type label and shows as many star icons as the score. R.id.rl is
 * registered as a child click, so the hosting screen receives taps on it through the adapter's
 * child-click listener.
 */
package com.velrezo.user.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.user.R;
import com.velrezo.user.entity.MyCommentsEntity;

/**
 * 我的评价
 */
public class MyCommentsAdapter extends BaseQuickAdapter<MyCommentsEntity, BaseViewHolder> {

    /**
     * The base adapter inflates this layout for every row, so it must contain every view id that
     * convert looks up.
     */
    public MyCommentsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentsEntity item) {
            // Both loads use the application context, so the requests are not bound to an activity
            // lifecycle; the placeholder shows while each image loads.
            Glide.with(BaseApp.getContext())
                    .load(item.getPatientHeadPortrait())
                    .placeholder(R.mipmap.doctor_man_placeholder)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.iv_head));

        Glide.with(BaseApp.getContext())
                .load(item.getDoctorHeadPortrait())
                .placeholder(R.mipmap.doctor_man_placeholder)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.civ2));


        helper.setText(R.id.tv_time, DateUtil.getDateToString(item.getCreateTime()))
                .setText(R.id.tv_evaluationMsg, item.getEvaluationMsg())
                .setText(R.id.tv_doctor_name, item.getDoctorName())
                //医生职称
                .setText(R.id.tv_doctorPositionName, item.getDoctorPositionName())
                .addOnClickListener(R.id.rl);

        // The patient name is the logged-in user's nickname from shared preferences, the same on
        // every row, not a field of the item.
        helper.setText(R.id.tv_patient_name, UserInfoSPManager.getInstance().getNickName());
        // An orderType of 1 is labelled as a consultation order; every other value, including 0,
        // is labelled as an appointment order.
        if (item.getOrderType() == 1){
            helper.setText(R.id.tv_orderType,"问诊订单");
        }else {
            helper.setText(R.id.tv_orderType,"预约订单");
        }


        // The score sets how many of the five stars stay VISIBLE, counting from star1, and sets
        // the rest GONE. For example, a score of 3 shows star1 to star3 and hides star4 and star5.
        // Each branch sets all five stars because the holder may still carry the visibility from
        // an earlier row.
        int evaluationScore = item.getEvaluationScore();
        if (evaluationScore ==5){
            helper.getView(R.id.iv_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star3).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star4).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star5).setVisibility(View.VISIBLE);

        }else if (evaluationScore ==4){
            helper.getView(R.id.iv_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star3).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star4).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star5).setVisibility(View.GONE);

        }else if (evaluationScore ==3){
            helper.getView(R.id.iv_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star3).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star4).setVisibility(View.GONE);
            helper.getView(R.id.iv_star5).setVisibility(View.GONE);

        }else if (evaluationScore ==2){
            helper.getView(R.id.iv_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star2).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star3).setVisibility(View.GONE);
            helper.getView(R.id.iv_star4).setVisibility(View.GONE);
            helper.getView(R.id.iv_star5).setVisibility(View.GONE);
        }else if(evaluationScore==1){
            helper.getView(R.id.iv_star1).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_star2).setVisibility(View.GONE);
            helper.getView(R.id.iv_star3).setVisibility(View.GONE);
            helper.getView(R.id.iv_star4).setVisibility(View.GONE);
            helper.getView(R.id.iv_star5).setVisibility(View.GONE);

        }


    }

}
