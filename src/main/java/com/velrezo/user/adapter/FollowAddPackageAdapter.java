/*
 * Renders follow-up package orders. Each row shows the price with the currency unit prefix, the
 * order number, the pay time, and a status row chosen from orderStatus and payStatus. The go-pay
 * button is shown, and registered for child clicks, only for status-1 orders whose payStatus is
 * non-zero. Taps on it reach the adapter's item-child click listener.
 */
package com.velrezo.user.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.user.R;
import com.velrezo.user.entity.FollowAddPackageEntity;

public class FollowAddPackageAdapter extends BaseQuickAdapter<FollowAddPackageEntity, BaseViewHolder> {

    public FollowAddPackageAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowAddPackageEntity item) {
        // getPayPrice is passed to MoneyUtil.fenToYuan, so it is read as an amount in fen and
        // shown in yuan after the unit string.
        helper.setText(R.id.item_follow_add_package_tv_price, mContext.getResources().getString(R.string.comm_money_unit)
                + MoneyUtil.fenToYuan(item.getPayPrice()));
        LeftTvRightTvArrowView num = helper.getView(R.id.item_follow_add_package_tv_order_num);
        num.setRightText(String.valueOf(item.getOrderNum()));

        LeftTvRightTvArrowView time = helper.getView(R.id.item_follow_add_package_tv_time);
        time.setRightText(DateUtil.modifyTime(item.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        LeftTvRightTvArrowView status = helper.getView(R.id.item_follow_add_package_tv_status);
        LeftTvRightTvArrowView validTimes = helper.getView(R.id.item_follow_add_package_tv_valid_times);
        TextView goPay = helper.getView(R.id.item_follow_add_package_tv_go_pay);
        // Every branch sets the visibility of goPay and validTimes, so a recycled row never keeps
        // the button or allowance row from a previous order.
        int followOrderStatus = item.getOrderStatus();
        switch (followOrderStatus) {
            // Status 0 counts as a finished trade whatever payStatus holds, and it shows the fixed
            // allowance text 3次对话.
            case 0:
                status.setRightText("交易成功");
                goPay.setVisibility(View.GONE);
                validTimes.setVisibility(View.VISIBLE);
                validTimes.setRightText("3次对话");
                break;
            // For example, status 1 with payStatus 2 shows 待支付, shows the go-pay button and hides
            // the allowance row.
            case 1:
                //payStatus为0表示支付成功，否则待支付
                if (item.getPayStatus() == 0) {
                    status.setRightText("交易成功");
                    goPay.setVisibility(View.GONE);
                    validTimes.setVisibility(View.VISIBLE);
                    validTimes.setRightText("3次对话");
                } else {
                    status.setRightText("待支付");
                    goPay.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.item_follow_add_package_tv_go_pay);
                    validTimes.setVisibility(View.GONE);
                }
                break;
            case 2:
                status.setRightText("交易取消");
                goPay.setVisibility(View.GONE);
                validTimes.setVisibility(View.GONE);
                break;
            // Any status other than 0, 1 or 2, negatives included, shows 交易失败 and hides both extra
            // views.
            default:
                status.setRightText("交易失败");
                goPay.setVisibility(View.GONE);
                validTimes.setVisibility(View.GONE);
                break;
        }
    }
}
