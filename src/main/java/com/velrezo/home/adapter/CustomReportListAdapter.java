/*
 * Lists custom reports in a RecyclerView, showing patient name plus a fixed suffix, hospital,
 * doctor, creation time and diagnosis per row. Entries come from setData, which keeps the caller's
 * list, or from addData, which appends to it; both redraw every row. Taps go to the
 * CommonItemClick from the constructor, with 0 and the tapped entry.
 */
package com.velrezo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.home.R;
import com.velrezo.home.entity.CustomReportEntity;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CustomReportListAdapter extends RecyclerView.Adapter<CustomReportListAdapter.ViewHolder> {

    /**
     * Starts as an empty LinkedList. After setData it is the caller's own list, so addData writes
     * into that list.
     */
    private List<CustomReportEntity.DataBean> entities = new LinkedList<>();
    CommonItemClick commonItemClick;

    public CustomReportListAdapter(CommonItemClick commonItemClick) {
        this.commonItemClick = commonItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_custom_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry skips binding entirely, leaving the holder's previous contents and click
        // listener in place.
        final CustomReportEntity.DataBean bean = entities.get(position);
        // Text fields are cleared before binding, so a reused holder does not keep text from
        // an earlier binding when a field is blank.
        if (bean != null) {
            holder.patientNameTv.setText("");
            holder.hospital.setText("");
            holder.doctorNameTv.setText("");
            holder.diagnoseResultTv.setText("");
            if (StringUtils.isNoneBlank(bean.getPatientName())) {
                holder.patientNameTv.setText(bean.getPatientName()+"的报告");
            }
            if (StringUtils.isNoneBlank(bean.getHospitalName())) {
                holder.hospital.setText(bean.getHospitalName());
            }
            if (StringUtils.isNoneBlank(bean.getDoctorName())) {
                holder.doctorNameTv.setText(bean.getDoctorName());
            }
            // Appending an empty string turns the time into text before the blank check. Any
            // value, even null, becomes non-blank text such as "null", so this branch runs for
            // every entry and the raw time goes to DateUtil.
            if (StringUtils.isNoneBlank(bean.getCreateTime()+"")) {
                holder.updateTimeTv.setText(DateUtil.getDateToString(bean.getCreateTime()));
            }
            if (StringUtils.isNoneBlank(bean.getDiagnose())) {
               holder.diagnoseResultTv.setText(bean.getDiagnose());
            }
            // The same empty-string concatenation applies to the report id, so each non-null entry
            // gets a click listener that sends 0 and the entry to the callback.
            if (StringUtils.isNoneBlank(bean.getReportId() + "")) {
                holder.itemView.setOnClickListener(v -> {
                    commonItemClick.itemClick(0, bean);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setData(List<CustomReportEntity.DataBean> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Appends and then redraws every row, not only the new range.
     */
    public void addData(List<CustomReportEntity.DataBean> list) {
        entities.addAll(list);
        notifyDataSetChanged();
    }

    public List<CustomReportEntity.DataBean> getData() {
        return entities;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView patientNameTv;
        private TextView hospital;
        private TextView doctorNameTv;
        private TextView updateTimeTv;
        private TextView diagnoseResultTv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            patientNameTv = itemView.findViewById(R.id.patient_name_tv);
            hospital = itemView.findViewById(R.id.hospital_name_tv);
            doctorNameTv = itemView.findViewById(R.id.doctor_name_tv);
            updateTimeTv = itemView.findViewById(R.id.update_time_tv);
            diagnoseResultTv = itemView.findViewById(R.id.diagnose_result_tv);
        }
    }
}
