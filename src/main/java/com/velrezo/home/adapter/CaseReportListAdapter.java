/*
 * Lists case reports in a RecyclerView, one row per entry, showing the patient name with a fixed
 * suffix, the doctor, the creation time and the diagnosis. The list is replaced by setData or
 * extended by addData, and both redraw every row. A tap on a row whose case number is set goes to
 * the CommonItemClick given to the constructor.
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
import com.velrezo.home.entity.CaseReportReviewEntity;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CaseReportListAdapter extends RecyclerView.Adapter<CaseReportListAdapter.ViewHolder> {

    /**
     * Starts empty. setData swaps in the caller's list by reference, so addData appends into that
     * same list and the caller sees the new entries.
     */
    private List<CaseReportReviewEntity.DataBean> entities = new LinkedList<>();
    CommonItemClick commonItemClick;

    public CaseReportListAdapter(CommonItemClick commonItemClick) {
        this.commonItemClick = commonItemClick;
    }

    @Override
    public CaseReportListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_case_report, parent, false);
        return new CaseReportListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CaseReportListAdapter.ViewHolder holder, int position) {
        // A null entry at this position skips all binding, so the holder keeps whatever an earlier
        // row wrote into it.
        final CaseReportReviewEntity.DataBean bean = entities.get(position);
        // Blank fields are cleared, so a reused holder keeps no text from an
        // earlier binding.
        if (bean != null) {
            if (StringUtils.isNoneBlank(bean.getPatientName())) {
                holder.patientNameTv.setText(bean.getPatientName()+"的病例报告");
            } else {
                holder.patientNameTv.setText("");
            }
            if (StringUtils.isNoneBlank(bean.getDoctorName())) {
                holder.doctorNameTv.setText(bean.getDoctorName());
            } else {
                holder.doctorNameTv.setText("");
            }
            if (StringUtils.isNoneBlank(bean.getCreateTime())) {
                // The creation time is a numeric string parsed as a long before formatting; text
                // that is not a whole number throws NumberFormatException during binding.
                holder.diagnoseTimeTv.setText(DateUtil.getDateToString(Long.parseLong(bean.getCreateTime())));

            } else {
                holder.diagnoseTimeTv.setText("");
            }
            if (StringUtils.isNoneBlank(bean.getDiagnose())) {
               holder.diagnoseResultTv.setText(bean.getDiagnose());
            } else {
                holder.diagnoseResultTv.setText("");
            }
            if (StringUtils.isNoneBlank(bean.getCaseNum())) {
                // The click passes 0 and the bound entry to the callback. Rows without a case
                // number get a null listener, so a recycled view stops responding to taps.
                holder.itemView.setOnClickListener(v -> {
                    commonItemClick.itemClick(0, bean);
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setData(List<CaseReportReviewEntity.DataBean> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current entries and redraws all rows rather than only the inserted range.
     */
    public void addData(List<CaseReportReviewEntity.DataBean> list) {
        entities.addAll(list);
        notifyDataSetChanged();
    }

    public List<CaseReportReviewEntity.DataBean> getData() {
        return entities;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView patientNameTv;
        private TextView doctorNameTv;
        private TextView diagnoseTimeTv;
        private TextView diagnoseResultTv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            patientNameTv = itemView.findViewById(R.id.patient_name_tv);
            doctorNameTv = itemView.findViewById(R.id.doctor_name_tv);
            diagnoseTimeTv = itemView.findViewById(R.id.diagnose_time_tv);
            diagnoseResultTv = itemView.findViewById(R.id.diagnose_result_tv);
        }
    }
}
