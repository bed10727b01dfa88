/*
 * RecyclerView adapter for the user's list of appointment-slot alerts on doctors. The list given
 * to the constructor or setData is held by reference, and updateUI writes into that same list
 * before redrawing one row. Each bind fills the avatar and text fields and styles the toggle
 * button from alertStatus. A row tap opens the appointment route for that doctor. A toggle tap is
 * passed, with its position and bean, to the CommonItemClick supplied by the screen.
 */
package com.velrezo.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.user.R;
import com.velrezo.user.entity.SourceTipListEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 号源提醒
 */
public class SourceTipAdapter extends RecyclerView.Adapter<SourceTipAdapter.ViewHolder> {

    /**
     * The constructor replaces this list with its argument. That argument must be non-null,
     * because getItemCount calls size() on it without a check.
     */
    private List<SourceTipListEntity.DataBean> datas = new ArrayList<>();
    CommonItemClick commonItemClick;
    Activity activity;

    public SourceTipAdapter(Activity activity, List<SourceTipListEntity.DataBean> datas,
                            CommonItemClick commonItemClick) {
        this.commonItemClick = commonItemClick;
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public SourceTipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves the attaching to RecyclerView.
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_source_tip, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the status as a string, because the bind compares alertStatus with "0", then redraws
     * only that row. For example, updateUI(2, 0) sets item 2 to "0", so its button then reads 开启
     * on price_bg.
     */
    public void updateUI(int position, int status) {
        datas.get(position).setAlertStatus(status+"");
        notifyItemChanged(position);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (datas != null && datas.size() > 0) {
            // The bean is read at the holder's current adapter position, not at the position
            // argument.
            final SourceTipListEntity.DataBean bean = datas.get(holder.getAdapterPosition());
            //显示数据
            //头像
            if (StringUtils.isNoneBlank(bean.getProfilePhoto())) {
                // With a blank photo, the pending Glide request on the reused view is cleared
                // first, so a late load from an earlier row cannot replace the placeholder.
                Glide.with(activity).load(bean.getProfilePhoto()).placeholder(R.mipmap.userhead_placeholder).centerCrop().into(holder.headIv);
            } else {
                Glide.with(activity).clear(holder.headIv);
                holder.headIv.setImageResource(R.mipmap.userhead_placeholder);
            }
            //医生名字
            if (StringUtils.isNoneBlank(bean.getDoctorName())) {
                holder.doctorNameTv.setText(bean.getDoctorName());
            } else {
                holder.doctorNameTv.setText("");
            }
            //医生职称
            if (StringUtils.isNoneBlank(bean.getPositionName())) {
                holder.doctorlevelTv.setText(bean.getPositionName());
            } else {
                holder.doctorlevelTv.setText("");
            }
            //医院名字
            if (StringUtils.isNoneBlank(bean.getHospitalName())) {
                holder.hospitalNameTv.setText(bean.getHospitalName());
            } else {
                holder.hospitalNameTv.setText("");
            }
            //科室
            if (StringUtils.isNoneBlank(bean.getDeptName())) {
                holder.consultNameTv.setText(bean.getDeptName());
            } else {
                holder.consultNameTv.setText("");
            }
            //提醒次数
            if (StringUtils.isNoneBlank(bean.getAlertNum())) {
                holder.tipCountTv.setText("提醒次数：" + bean.getAlertNum() + "次");
            } else {
                holder.tipCountTv.setText("");
            }
            // A status of "0" gives the button the label 开启 with price_bg and white text. Any
            // other value gives it 关闭 with source_tip_bt_bg and the black text color.
            if (bean.getAlertStatus().equals("0")) {
                holder.closeTv.setText("开启");
                holder.closeTv.setBackgroundResource(R.drawable.price_bg);
                holder.closeTv.setTextColor(activity.getResources().getColor(R.color.themeWhite));
            } else {
                holder.closeTv.setText("关闭");
                holder.closeTv.setBackgroundResource(R.drawable.source_tip_bt_bg);
                holder.closeTv.setTextColor(activity.getResources().getColor(R.color.common_black_text_color2));
            }
            //item点击事件
            holder.itemView.setOnClickListener(v -> {
                //预约挂号界面
                int doctorId = bean.getDoctorId();
                // ARouter resolves the path and passes doctorId as an int extra to whatever page
                // is registered at /home/appointment.
                ARouter.getInstance()
                        .build("/home/appointment")
                        .withInt("doctorId", doctorId)
                        .navigation();
            });

            // Hands over the position captured at bind time together with the bean; calling
            // updateUI with that position and the new status refreshes this button.
            holder.closeTv.setOnClickListener(v -> commonItemClick.itemClick(position, bean));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces the list reference and redraws every row. getData returns that same reference, so
     * edits made through it show only after a notify call.
     */
    public void setData(List<SourceTipListEntity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<SourceTipListEntity.DataBean> getData() {
        return datas;
    }

    /**
     * Looks up each child view once per inflated row, so binds avoid repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private RoundedImageView headIv; //头像
        private TextView doctorNameTv; //医生name
        private TextView doctorlevelTv; //医生职称
        private TextView hospitalNameTv; //医院name
        private TextView consultNameTv; //科室名称
        private TextView tipCountTv; //提醒次数
        private TextView closeTv; //开关按钮

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIv = itemView.findViewById(R.id.head_iv);
            doctorNameTv = itemView.findViewById(R.id.doctor_name_tv);
            doctorlevelTv = itemView.findViewById(R.id.doctor_level_tv);
            hospitalNameTv = itemView.findViewById(R.id.hospital_name_tv);
            consultNameTv = itemView.findViewById(R.id.consult_name_tv);
            tipCountTv = itemView.findViewById(R.id.tip_count);
            closeTv = itemView.findViewById(R.id.close_tv);
        }
    }
}
