/*
 * Shows a follow-up conversation, one row per FollowTalksBean, as a doctor or a patient message.
 * Doctor rows use the name and photo stored by setDoctorName, so that call has to come before rows
 * are bound. Patient rows read the nickname and head photo from UserInfoSPManager each time. Every
 * row also shows the talk time as MM-dd HH:mm and the message content.
 */
package com.velrezo.user.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.user.R;
import com.velrezo.user.entity.FollowDetailEntity;

public class FollowDetailAdapter extends BaseQuickAdapter<FollowDetailEntity.FollowTalksBean, BaseViewHolder> {

    public FollowDetailAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Null until setDoctorName is called; rows bound before that get a null name and a null photo.
     */
    private String doctorName;
    private String doctorPhoto;

    /**
     * Stores the values only; rows already bound keep their old name and photo until they are
     * bound again.
     */
    public void setDoctorName(String doctorName, String doctorPhoto) {
        this.doctorName = doctorName;
        this.doctorPhoto = doctorPhoto;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowDetailEntity.FollowTalksBean item) {
        ImageView ivHead = helper.getView(R.id.item_follow_detail_iv_head);

        //===========头像，名字=========1是医生对话，其他是患者对话
        if (item.getTalkLead() == 1) {
            helper.setText(R.id.item_follow_detail_tv_name, doctorName);
            Glide.with(mContext)
                    .load(doctorPhoto)
                    .placeholder(R.mipmap.doctor_man_placeholder)
                    .into(ivHead);

        } else {
            helper.setText(R.id.item_follow_detail_tv_name, UserInfoSPManager.getInstance().getNickName());
            String headPhoto = UserInfoSPManager.getInstance().getHeadPhoto();
            // The patient photo skips both the memory cache and the disk cache, so a head photo
            // replaced at the same address shows on the next bind.
            Glide.with(mContext)
                    .load(headPhoto)
                    .placeholder(R.mipmap.doctor_man_placeholder)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivHead);
        }

        //=========时间=======
        helper.setText(R.id.item_follow_detail_tv_time,
                DateUtil.modifyTime(item.getTalkTime(),"MM-dd HH:mm"));

        //===========内容===========
        helper.setText(R.id.item_follow_detail_tv_content, item.getTalkContent());
    }
}
