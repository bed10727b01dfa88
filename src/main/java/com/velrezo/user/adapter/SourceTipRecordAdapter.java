/*
 * RecyclerView adapter for the history of appointment-slot alerts the user has received. Each row
 * shows a title built from the doctor name, the alert time formatted by DateUtil and a message
 * that repeats both. The list comes from the constructor or setData and is held by reference, and
 * getData returns that same list.
 */
package com.velrezo.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.user.R;
import com.velrezo.user.entity.SourceTipRecordListEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 号源提醒记录
 */
public class SourceTipRecordAdapter extends RecyclerView.Adapter<SourceTipRecordAdapter.ViewHolder> {

    /**
     * The constructor replaces this list with its argument. That argument must be non-null,
     * because getItemCount calls size() on it.
     */
    private List<SourceTipRecordListEntity.DataBean> datas = new ArrayList<>();
    CommonItemClick commonItemClick;
    Activity activity;

    public SourceTipRecordAdapter(Activity activity, List<SourceTipRecordListEntity.DataBean> datas,
                                  CommonItemClick commonItemClick) {
        this.commonItemClick = commonItemClick;
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public SourceTipRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false keeps the parent's layout params and leaves the
        // attaching to RecyclerView.
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_source_tip_record, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each record gets a title, a formatted time and a message. A blank doctor name clears both
     * the title and the message.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The bean is read at the holder's current adapter position rather than at the position
        // argument.
        final SourceTipRecordListEntity.DataBean bean = datas.get(holder.getAdapterPosition());
        if (StringUtils.isNoneBlank(bean.getDoctorName())) {
            // A name such as X becomes the title X医生号源提醒.
            holder.doctorNameTv.setText(bean.getDoctorName() + "医生号源提醒");
        } else {
            holder.doctorNameTv.setText("");
        }
        if (StringUtils.isNoneBlank(bean.getCreateTime() + "")) {
            holder.tipTimeTv.setText(DateUtil.getDateToString(bean.getCreateTime()));
        }
        if (StringUtils.isNoneBlank(bean.getDoctorName()) && StringUtils.isNoneBlank(bean.getCreateTime() + "")) {
            // The message embeds the doctor name and the same formatted createTime shown on the
            // time line. For a doctor X and a time T it reads 您好！您关注的X医生已经开启T专家号，请至医生主页预约挂号.
            holder.contentTv.setText("您好！您关注的" + bean.getDoctorName() + "医生已经开启" + DateUtil.getDateToString(bean.getCreateTime()) + "专家号，请至医生主页预约挂号");
        } else {
            holder.contentTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setData(List<SourceTipRecordListEntity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<SourceTipRecordListEntity.DataBean> getData() {
        return datas;
    }

    /**
     * Holds the three text views of item_source_tip_record, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private TextView doctorNameTv; //医生name
        private TextView tipTimeTv; //提醒时间
        private TextView contentTv; //提醒内容

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            doctorNameTv = itemView.findViewById(R.id.doctor_name_tv);
            tipTimeTv = itemView.findViewById(R.id.tip_time_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
        }
    }
}
