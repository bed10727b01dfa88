/*
 * Lists the plan entries of a follow-up order, one row per PlanListBean, with the follow date,
 * afterNum and reminder text. isStart and userSurplus decide whether the action link reads as a
 * reply link, as a view-details link, or is hidden. Taps on that link go to the item-child click
 * listener registered through addOnClickListener.
 */
package com.velrezo.user.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.user.R;
import com.velrezo.user.entity.OrderPlanEntity;

public class FollowLogTimeAdapter extends BaseQuickAdapter<OrderPlanEntity.DataBean.PlanListBean, BaseViewHolder> {
    public FollowLogTimeAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderPlanEntity.DataBean.PlanListBean item) {
        helper.setText(R.id.item_ry_follow_log_time_tv_time, DateUtil.modifyTime(item.getFollowTime(), "yyyy-MM-dd"));
        helper.setText(R.id.item_ry_follow_log_time_tv_afterNum, String.valueOf(item.getAfterNum()));
        helper.setText(R.id.item_ry_follow_log_time_tv_remind_content, item.getFollowRemind());

        LinearLayout rlDetailOrReply = helper.getView(R.id.item_ry_follow_log_time_ll_detail_or_reply);
        // For example, isStart 1 with userSurplus 2 shows 回复, while userSurplus 0 or less falls
        // back to 查看详情》, the same text used for isStart 0.
        int isStart = item.getIsStart();
        switch (isStart) {
            case 1://开始
                rlDetailOrReply.setVisibility(View.VISIBLE);
                if (item.getUserSurplus() > 0)
                    helper.setText(R.id.item_ry_follow_log_time_tv_detail_or_reply, "回复");
                else
                    helper.setText(R.id.item_ry_follow_log_time_tv_detail_or_reply, "查看详情》");

                break;
            case 0:
                rlDetailOrReply.setVisibility(View.VISIBLE);
                helper.setText(R.id.item_ry_follow_log_time_tv_detail_or_reply, "查看详情》");
                break;
            // Any other isStart value hides the whole link row.
            default:
                rlDetailOrReply.setVisibility(View.GONE);
                break;
        }

        // Registered on every bind whatever the branch; in the hidden case the view is gone, so it
        // takes no taps.
        helper.addOnClickListener(R.id.item_ry_follow_log_time_tv_detail_or_reply);
    }
}
