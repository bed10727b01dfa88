/*
 * Fills one family-member row per FamilyManageEntity through BaseQuickAdapter, using the layout
 * passed to the constructor. convert sets the name and age, and the ID card and phone text
 * formatted by PatternTool. It then chooses the sex label, the default badge and the certification
 * label from integer flags.
 */
package com.velrezo.user.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.user.R;
import com.velrezo.user.entity.FamilyManageEntity;

public class FamilyManageAdapter extends BaseQuickAdapter<FamilyManageEntity, BaseViewHolder> {
    public FamilyManageAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyManageEntity item) {
        // The later setText on tv_idcard replaces the raw ID card text, so the row shows the
        // PatternTool.settingID result.
        helper.setText(R.id.tv_name, item.getPatientName())
                .setText(R.id.tv_age, item.getAge() + "")
                .setText(R.id.tv_idcard, item.getIdCard())
                .setText(R.id.tv_idcard_info, "身份证：")
                .setText(R.id.tv_idcard, PatternTool.settingID(item.getIdCard()))
                .setText(R.id.tv_phone_info, "手机:")
                .setText(R.id.tv_phone, PatternTool.settingPhone(item.getPatientMobile()));
        // A sex of 0 shows 男; every other value shows 女.
        if (item.getSex() == 0) {
            helper.setText(R.id.tv_sex, "男");
        } else {
            helper.setText(R.id.tv_sex, "女");
        }

        // A defaultType of 0 hides the badge. Any non-zero value sets its text, visibility and
        // background on each bind, so a recycled row takes no state from the item it showed
        // before.
        if (item.getDefaultType() == 0) {
            helper.setVisible(R.id.tv_defaultType, false);
        } else {
            helper.setText(R.id.tv_defaultType, " 默认 ");
            helper.setVisible(R.id.tv_defaultType, true);
            helper.getView(R.id.tv_defaultType).setBackgroundResource(R.drawable.moren_bg);
        }

        // A proveType of 0 shows 未认证 and any other value shows 已认证; both branches set the same
        // background.
        if (item.getProveType() == 0) {
            helper.setText(R.id.tv_proveType, "未认证");
            helper.getView(R.id.tv_proveType).setBackgroundResource(R.drawable.renzheng_bg);
        } else {
            helper.setText(R.id.tv_proveType, "已认证");
            helper.getView(R.id.tv_proveType).setBackgroundResource(R.drawable.renzheng_bg);
        }
    }
}
