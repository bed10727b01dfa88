/*
 * Lists VIP service records in two row layouts chosen by right type: type 4 uses the second layout
 * with only time and doctor, and every other type uses the first with type label, order number,
 * time and patient. getItemViewType picks the layout, onCreateViewHolder inflates the matching
 * holder and onBindViewHolder casts it back, so the three must agree. Records come in through
 * setData, which replaces the list, or addData, which appends to it; both refresh every row. Only
 * first-layout rows report clicks, passing position and record.
 */
package com.velrezo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.home.R;
import com.velrezo.home.entity.VipRecordListEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VipRecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so addData works before any setData; after setData, addData appends into the
     * caller's list object.
     */
    private List<VipRecordListEntity.DataBean> datas = new ArrayList<>();
    private Context context;
    CommonItemClick commonItemClick;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int VIEW_1 = 1;
    private static final int VIEW_2 = 2;

    public VipRecordListAdapter(CommonItemClick commonItemClick, Context context) {
        this.commonItemClick = commonItemClick;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_1 gets the second layout and ViewHolder2.
        if (viewType == VIEW_1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_record_1, parent, false);
            return new ViewHolder1(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_record_2, parent, false);
            return new ViewHolder2(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // getItemCount is datas.size(), so this holds whenever a row is being bound.
        if (datas.size() > 0) {
            VipRecordListEntity.DataBean dataBean = datas.get(position);

            if (viewHolder instanceof ViewHolder1) {
                // rightType is an int, so rightType + "" is never blank (0 becomes "0") and the
                // type text is always set.
                if (StringUtils.isNoneBlank(dataBean.getRightType() + "")) { // 权益类型
                    ((VipRecordListAdapter.ViewHolder1) viewHolder).recordTypeTv.setText(matchType(dataBean.getRightType(), viewHolder));
                }

                // Each field is set only when non-blank; otherwise a recycled row keeps the value
                // of the record it showed before.
                if (StringUtils.isNoneBlank(dataBean.getOrderNum())) { // 订单号
                    ((VipRecordListAdapter.ViewHolder1) viewHolder).orderNumTv.setText(dataBean.getOrderNum());
                }

                // createTime is parsed with Long.parseLong and formatted by
                // DateUtil.getDateToString; a non-numeric value throws NumberFormatException.
                if (StringUtils.isNoneBlank(dataBean.getCreateTime())) { // 下单时间
                    ((VipRecordListAdapter.ViewHolder1) viewHolder).orderTimeTv.setText(DateUtil.getDateToString(Long.parseLong(dataBean.getCreateTime())));

                }

                if (StringUtils.isNoneBlank(dataBean.getPatientName())) { // 就诊人
                    ((VipRecordListAdapter.ViewHolder1) viewHolder).serverTartgetTv.setText(dataBean.getPatientName());
                }

                ((ViewHolder1) viewHolder).itemView.setOnClickListener(v -> {
                    // The listener captures this bind's position and record, and each bind
                    // replaces it.
                    commonItemClick.itemClick(position, dataBean);
                });

            } else {
                // Second-layout rows get no click listener.
                if (StringUtils.isNoneBlank(dataBean.getCreateTime())) { // 下单时间
                    ((VipRecordListAdapter.ViewHolder2) viewHolder).startTimeTv.setText(DateUtil.getDateToString(Long.parseLong(dataBean.getCreateTime())));

                }

                if (StringUtils.isNoneBlank(dataBean.getDoctorName())) { // 预约专家
                    ((VipRecordListAdapter.ViewHolder2) viewHolder).appointDoctorTv.setText(dataBean.getDoctorName());
                }
            }
        }
    }

    /**
     * Returns the label for rightType and, as a side effect, sets the holder's typeName: "就诊人" for
     * types 1 to 3, "服务对象" for 5, unchanged for 4. Unknown types return an empty string. The casts
     * need a ViewHolder1, which holds because getItemViewType sends every type except 4 to the
     * first layout.
     */
    public String matchType(int rightType, RecyclerView.ViewHolder holder) {
        String str = "";
        switch (rightType) {
            case 1:
                ((VipRecordListAdapter.ViewHolder1) holder).typeName.setText("就诊人");
                str = "图文问诊";
                break;
            case 2:
                ((VipRecordListAdapter.ViewHolder1) holder).typeName.setText("就诊人");
                str = "电话问诊";
                break;
            case 3:
                ((VipRecordListAdapter.ViewHolder1) holder).typeName.setText("就诊人");
                str = "专家问诊";
                break;
            case 4:
                str = "号源提醒";
                break;
            case 5:
                ((VipRecordListAdapter.ViewHolder1) holder).typeName.setText("服务对象");
                // Type 5's label comes from a string resource, so it needs the context passed to
                // the constructor.
                str = context.getResources().getString(R.string.vip_report_interpret);
                break;
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces the list reference with the caller's list and redraws every row.
     */
    public void setData(List<VipRecordListEntity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is current, then redraws every row rather than only the new range.
     */
    public void addData(List<VipRecordListEntity.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<VipRecordListEntity.DataBean> getData() {
        return this.datas;
    }

    @Override
    public int getItemViewType(int position) {
        // Every type other than 4, including unknown values, uses VIEW_1; e.g. type 5 gives VIEW_1
        // and type 4 gives VIEW_2.
        if (datas.get(position).getRightType() != 4) { // 根据数据源判断显示的类型，如果跟由于要显示不同item所以可以根据类型设置逻辑，返回不同的layout去适配
            return VIEW_1; // 判断比较多可以写成switch
        } else {
            return VIEW_2;
        }
    }

    /**
     * Views for the first layout, looked up once; the itemView field shadows the base class's
     * itemView with the same view.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView recordTypeTv;
        private TextView orderNumTv;
        private TextView orderTimeTv;
        private TextView serverTartgetTv;
        private TextView typeName;

        public ViewHolder1(View itemView) {
            super(itemView);
            this.itemView = itemView;
            recordTypeTv = itemView.findViewById(R.id.record_type_tv);
            orderNumTv = itemView.findViewById(R.id.ordre_num_tv);
            orderTimeTv = itemView.findViewById(R.id.order_time_tv);
            serverTartgetTv = itemView.findViewById(R.id.server_target_tv);
            typeName = itemView.findViewById(R.id.type_name);
        }
    }

    /**
     * Views for the second layout, used only for type 4 records.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView startTimeTv;
        private TextView appointDoctorTv;

        public ViewHolder2(View itemView) {
            super(itemView);
            this.itemView = itemView;
            startTimeTv = itemView.findViewById(R.id.start_time_tv);
            appointDoctorTv = itemView.findViewById(R.id.appoint_doctor_tv);
        }
    }
}
