/*
 * Binds one row per report entry from a list held by reference. setData swaps that reference,
 * addData appends into the current list, and both rebind every row. Each bind builds the title
 * from the stored nickname and the meter type, and formats the creation time with DateUtil. It
 * then fills the type and content views from the order status and report result. A tap passes the
 * bound position and entry to the CommonItemClick given at construction. The list must not be
 * null, because getItemCount and binding call size on it.
 */
package com.velrezo.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.home.R;
import com.velrezo.home.entity.InterpretReportEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists report readings with their risk level or pending state.
 */
public class InterpretReportListAdapter extends RecyclerView.Adapter<InterpretReportListAdapter.ViewHolder> {

    private Activity activity;
    CommonItemClick commonItemClick;
    private List<InterpretReportEntity.DataBean> entities = new ArrayList<>();

    /**
     * Keeps the caller's list by reference. addData appends into that same list.
     */
    public InterpretReportListAdapter(Activity activity , List<InterpretReportEntity.DataBean> entities, CommonItemClick commonItemClick) {
        this.entities = entities;
        this.activity = activity;
        this.commonItemClick = commonItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the application context from BaseApp rather than the parent's context;
        // parent is passed only for layout params, with attachToRoot false.
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_interpret_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount is 0 for an empty list, so this check is not expected to fail. The click
        // listener is set only inside it.
        if (entities.size() > 0){

            InterpretReportEntity.DataBean bean = entities.get(position);
            // Meter type 1 is titled as a blood-pressure report; every other value is titled as a
            // blood-sugar report.
            if (bean.getMeterType() == 1){
                holder.name.setText(UserInfoSPManager.getInstance().getNickName()+"的血压报告解读");
            }else{
                holder.name.setText(UserInfoSPManager.getInstance().getNickName()+"的血糖报告解读");
            }
            // The time is turned into text by concatenation before the blank check, so the check
            // sees that string form.
            if (StringUtils.isNoneBlank(""+bean.getCreateTime())){
                holder.time.setText(DateUtil.getDateToString(bean.getCreateTime()));

            }


            // Status 0 or 4 shows the result: 0 low, 1 medium, 2 high risk. Other results leave
            // the type view as it is.
            if (bean.getOrderStatus() == 0 || bean.getOrderStatus() == 4){
                if (bean.getReportResult() == 0) {
                    holder.type.setTextColor(activity.getResources().getColor(R.color.themeGreen));
                    holder.type.setText("【低风险】");
                }else if (bean.getReportResult() == 1){
                    holder.type.setTextColor(activity.getResources().getColor(R.color.text_yellow));
                    holder.type.setText("【中风险】");
                }else if (bean.getReportResult() == 2){
                    holder.type.setTextColor(activity.getResources().getColor(R.color.text_red1));
                    holder.type.setText("【高风险】");
                }

                holder.content.setText(bean.getDiseaseEffects());
            }else if (bean.getOrderStatus() == 1){
                holder.type.setTextColor(activity.getResources().getColor(R.color.text_blue1));
                holder.type.setText("· 解读中");
                holder.content.setText("报告解读中，请耐心等待");
            }else{
                // Every other status clears both texts, so a recycled row does not keep words from
                // an earlier bind.
                holder.type.setText("");
                holder.content.setText("");
            }


        // Set on every bind, replacing whatever listener a recycled row held before.
        holder.itemView.setOnClickListener(view -> {
            // Passes the position and item this row was bound with.
            commonItemClick.itemClick(position,bean);
        });
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }


    /**
     * Keeps the new list by reference without copying, so later addData calls append into this
     * list.
     */
    public void setData(List<InterpretReportEntity.DataBean> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which may be the caller's own list, then rebinds all rows.
     */
    public void addData(List<InterpretReportEntity.DataBean> entities) {
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it show only after the next notify.
     */
    public List<InterpretReportEntity.DataBean> getData(){
        return entities;
    }


    /**
     * Looks up the four text views once per inflated row, so binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        private View itemView;

        private TextView name;
        private TextView time;
        private TextView content;
        private TextView type;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            name = itemView.findViewById(R.id.interpret_name_tv);
            time = itemView.findViewById(R.id.interpret_time_tv);
            content = itemView.findViewById(R.id.interpret_content_tv);
            type = itemView.findViewById(R.id.interpret_type_tv);
        }
    }
}
