/*
 * Shows a list of MultiChooseEntity rows, each with a title. A selected row gets theme-blue text
 * and a visible check icon, and an unselected row gets black text with the icon hidden. Row taps
 * are passed to CommonItemClick with the current position and the entity. notifyAdapter and
 * setData replace or extend the list and then redraw all rows.
 */
package com.velrezo.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.entity.MultiChooseEntity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.home.R;

import java.util.ArrayList;
import java.util.List;

public class MeasurePlanRepeatAdapter extends RecyclerView.Adapter<MeasurePlanRepeatAdapter.ViewHolder> {


    private List<MultiChooseEntity> entities = new ArrayList<>();
    CommonItemClick commonItemClick;
    Activity activity;

    public MeasurePlanRepeatAdapter(Activity activity , List<MultiChooseEntity> entities, CommonItemClick commonItemClick) {
        this.commonItemClick = commonItemClick;
        this.activity = activity;
        this.entities = entities;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_measure_plan_repeat, parent, false);
        return new ViewHolder(view);
    }

    /**
     * With add false the list reference is replaced. With add true the items are appended to the
     * current list, which may be the list the caller passed to the constructor or to setData.
     */
    public void notifyAdapter(List<MultiChooseEntity> list, boolean add){
        if (!add){
            entities = list;
        }else{
            entities.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Rows are bound only when the list is non-empty, and the entity is read at the holder's
        // adapter position.
        if(entities.size()>0){
            final MultiChooseEntity entity = entities.get(holder.getAdapterPosition()) ;
            holder.contentTv.setText(entity.getTitle());

            // Both branches set the text colour and the icon visibility, so a recycled row never
            // keeps the previous row's selection look.
            if (entity.isSelect()){
                holder.contentTv.setTextColor(activity.getResources().getColor(com.velrezo.common.R.color.themeBlue));
                holder.iv.setVisibility(View.VISIBLE);
            }else{
                holder.contentTv.setTextColor(activity.getResources().getColor(com.velrezo.common.R.color.common_black_text_color));
                holder.iv.setVisibility(View.GONE);
            }

            // The position is read when the row is tapped, while the entity is the one captured at
            // bind time.
            holder.rl.setOnClickListener(view -> commonItemClick.itemClick(holder.getAdapterPosition(),entity));
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Replaces the list reference without copying it and redraws every row.
     */
    public void setData(List<MultiChooseEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public List<MultiChooseEntity> getData(){
        return entities;
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private View itemView;
        private TextView contentTv;
        private ImageView iv;
        private RelativeLayout rl;
        private View line;
        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            contentTv = itemView.findViewById(R.id.content);
            iv = itemView.findViewById(R.id.iv);
            rl = itemView.findViewById(R.id.item_rl);
            line = itemView.findViewById(R.id.line);

            }
    }
}
