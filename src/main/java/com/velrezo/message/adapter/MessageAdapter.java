/*
 * Shows one kind of message list, chosen once by the messageType passed to the constructor:
 * appointment, inquiry or system. onCreateViewHolder inflates the layout and builds the holder for
 * that type. onBindViewHolder casts the holder back to the same class and fills it from the
 * MessageDetailEntity at that position. Row taps that the type supports are forwarded to the
 * CommonItemClick along with the message type and the entity. setData swaps in a new list and
 * redraws all rows.
 */
package com.velrezo.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.constants.Constants;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.message.R;
import com.velrezo.message.entity.MessageDetailEntity;

import java.util.LinkedList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter's life. getItemViewType is not overridden, so every row uses the
     * holder class this value selects, and onCreateViewHolder and onBindViewHolder must branch on
     * it the same way.
     */
    private int messageType;
    /**
     * Starts empty, so getItemCount is 0 until setData is called.
     */
    private List<MessageDetailEntity> messageDetailEntities = new LinkedList<>();
    private CommonItemClick commonItemClick;

    public MessageAdapter(int messageType, CommonItemClick commonItemClick) {
        this.messageType = messageType;
        this.commonItemClick = commonItemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view;
        if (messageType == Constants.KEY_JUMP_MESSAGELIST_ACTIVITY_APPOINTMENT) {
            // attachToRoot is false because RecyclerView adds the row view itself; parent is
            // passed only so the row's layout params are read against it.
            view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.appointment_message_item, parent, false);
            holder = new AppointmentViewHolder(view);
        } else if (messageType == Constants.KEY_JUMP_MESSAGELIST_ACTIVITY_INQUIRY) {
            view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.inquiry_message_item, parent, false);
            holder = new InquiryViewHolder(view);
        } else if (messageType == Constants.KEY_JUMP_MESSAGELIST_ACTIVITY_SYSTEM) {
            view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.system_message_item, parent, false);
            holder=new SystemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageDetailEntity entity = messageDetailEntities.get(position);
        if (entity!=null){
            if (messageType == Constants.KEY_JUMP_MESSAGELIST_ACTIVITY_APPOINTMENT) {
                // This cast holds because the same messageType made onCreateViewHolder build an
                // AppointmentViewHolder.
                AppointmentViewHolder viewHolder= (AppointmentViewHolder) holder;
                viewHolder.mTvMessageTime.setText(entity.getAddTime());
                viewHolder.mTvPushTitle.setText(entity.getPushTitle());
                viewHolder.mTvPushContent.setText(entity.getPushContent());
                viewHolder.mTvPatientName.setRightText(entity.getPatientName());
                viewHolder.mTvOrderNum.setRightText(entity.getOrderNum());
                // The price value goes through MoneyUtil.fenToYuan and is wrapped with a leading ¥
                // and a trailing 元.
                viewHolder.mTvOrderPrice.setRightText("¥"+MoneyUtil.fenToYuan(entity.getBookingPrice())+"元");
                viewHolder.mTvHospital.setRightText(entity.getHospitalName());
                viewHolder.mTvDeptName.setRightText(entity.getDeptName());
                // doctorType 0 gets the first label and any other value the second. The result
                // goes into the mTvDoctorType row.
                viewHolder.mTvDoctorType.setRightText(entity.getDoctorType()==0?"普通号":"专家号");
                viewHolder.mTvTime.setRightText(entity.getBookingTime());
                viewHolder.mTvRemark.setText(entity.getRemark());
                // Set on each bind, so the lambda captures the entity now shown and replaces the
                // listener left by the previous entity in this recycled holder.
                viewHolder.jumpView.setOnClickListener(view->{
                    commonItemClick.itemClick(messageType,entity);
                });
            }else if (messageType == Constants.KEY_JUMP_MESSAGELIST_ACTIVITY_INQUIRY){
                InquiryViewHolder viewHolder= (InquiryViewHolder) holder;
                viewHolder.mTvMessageTime.setText(entity.getAddTime());
                viewHolder.mTvPushTitle.setText(entity.getPushTitle());
                viewHolder.mTvPushContent.setText(entity.getPushContent());
                // Inquiry rows get no click listener.
                viewHolder.mTvPatientName.setText("就诊人： "+entity.getPatientName());
            }else if (messageType==Constants.KEY_JUMP_MESSAGELIST_ACTIVITY_SYSTEM){
                SystemViewHolder viewHolder= (SystemViewHolder) holder;
                viewHolder.mTvMessageTime.setText(entity.getAddTime());
                viewHolder.mTvPushTitle.setText(entity.getPushTitle());
                viewHolder.mTvPushContent.setText(entity.getPushContent());
                // Only system messages with pushConfigId 46 forward taps to commonItemClick.
                if (entity.getPushConfigId()==46){
                    viewHolder.itemView.setOnClickListener(v -> {
                        commonItemClick.itemClick(messageType,entity);
                    });
                } else {
                    // recycled views must not keep a listener bound to another message
                    viewHolder.itemView.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return messageDetailEntities.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getData and the next bind.
     */
    public void setData(List<MessageDetailEntity> messageDetailEntities) {
        this.messageDetailEntities = messageDetailEntities;
        // Redraws every row, since no per-item change is known.
        notifyDataSetChanged();
    }

    /**
     * 获取当前所有的列表
     */
    public List<MessageDetailEntity> getData() {
        // Returns the same list object the adapter binds from, so changes made to it need a notify
        // call before they show.
        return messageDetailEntities;
    }

    /**
     * Holds the appointment row's views. mTvDoctorType is looked up by tv_doctorName and receives
     * the doctor-type label in onBindViewHolder.
     */
    class AppointmentViewHolder extends RecyclerView.ViewHolder{
        private TextView jumpView;
        private TextView mTvMessageTime;
        private TextView mTvPushTitle;
        private TextView mTvPushContent;
        private LeftTvRightTvArrowView mTvPatientName,mTvOrderNum,mTvOrderPrice,mTvHospital,mTvDeptName,mTvDoctorType,mTvTime;
        private TextView mTvRemark;
        public AppointmentViewHolder( View view) {
            super(view);
            jumpView= view.findViewById(R.id.check_detail);
            mTvMessageTime=view.findViewById(R.id.tv_messageTime);
            mTvPushTitle=view.findViewById(R.id.tv_pushTitle);
            mTvPushContent=view.findViewById(R.id.tv_pushContent);
            mTvPatientName = view.findViewById(R.id.tv_patientName);
            mTvOrderNum = view.findViewById(R.id.tv_orderNum);
            mTvOrderPrice = view.findViewById(R.id.tv_orderPrice);
            mTvHospital = view.findViewById(R.id.tv_hospital);
            mTvDeptName = view.findViewById(R.id.tv_deptName);
            mTvDoctorType = view.findViewById(R.id.tv_doctorName);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvRemark=view.findViewById(R.id.tv_remark);
        }
    }

    class InquiryViewHolder extends RecyclerView.ViewHolder{
        /**
         * Its own field, shadowing RecyclerView.ViewHolder.itemView, set to the same row view in
         * the constructor.
         */
        private View itemView;
        private TextView mTvMessageTime;
        private TextView mTvPushTitle;
        private TextView mTvPushContent;
        private TextView mTvPatientName;
        public InquiryViewHolder(View view) {
            super(view);
            itemView=view;
            mTvMessageTime=view.findViewById(R.id.tv_messageTime);
            mTvPushTitle=view.findViewById(R.id.tv_pushTitle);
            mTvPushContent=view.findViewById(R.id.tv_pushContent);
            mTvPatientName=view.findViewById(R.id.tv_patientName);
        }
    }

    class SystemViewHolder extends RecyclerView.ViewHolder{
        /**
         * The same shadowing field as in InquiryViewHolder. The click listener in onBindViewHolder
         * is set on this view, which is the whole row.
         */
        private View itemView;
        private TextView mTvMessageTime;
        private TextView mTvPushTitle;
        private TextView mTvPushContent;
        private TextView mTvPatientName;
        public SystemViewHolder(View view) {
            super(view);
            itemView=view;
            mTvMessageTime=view.findViewById(R.id.tv_messageTime);
            mTvPushTitle=view.findViewById(R.id.tv_pushTitle);
            mTvPushContent=view.findViewById(R.id.tv_pushContent);
            mTvPatientName=view.findViewById(R.id.tv_patientName);
        }
    }

}
