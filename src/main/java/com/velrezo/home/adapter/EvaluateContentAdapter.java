/*
 * Shows patient evaluations in a RecyclerView, with avatar, nickname, date, message text and star
 * rating per row. setData clears the adapter's own list and copies the given entries into it.
 * Later changes to the caller's list therefore do not reach the adapter until setData is called
 * again.
 */
package com.velrezo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.home.R;
import com.velrezo.home.entity.EvaluateContent;
import com.velrezo.home.entity.EvaluateType;

import java.util.ArrayList;
import java.util.List;

public class EvaluateContentAdapter extends RecyclerView.Adapter<EvaluateContentAdapter.ViewHolder> {
    /**
     * Owned by the adapter and never replaced, so getItemCount's null check always sees a list.
     * Passing null to setData throws from addAll after the list has already been cleared.
     */
    private List<EvaluateContent> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(List<EvaluateContent> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_evaluate_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //显示
        final EvaluateContent content = mList.get(position);
        // Glide is bound to the application context, so image loads follow the app's lifecycle
        // rather than a screen's. The placeholder shows until the photo arrives.
        Glide.with(Utils.getApp())
                .load(content.getHeadPhoto())
                .placeholder(R.mipmap.doctor_man_placeholder)
                .into(holder.circleImageView);
        holder.nameView.setText(content.getNickName());
        holder.timeView.setText(DateUtil.modifyTime(content.getCreateTime(),"yyyy-MM-dd"));
        holder.contentView.setText(content.getEvaluationMsg());
        // The score is stored as text and parsed for the rating bar, so "4.5" sets a rating of
        // 4.5. Non-numeric text throws NumberFormatException, and null throws
        // NullPointerException.
        holder.ratingBar.setRating(Float.parseFloat(content.getEvaluationScore()));
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView circleImageView;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.img);
            nameView = itemView.findViewById(R.id.patient_name);
            timeView = itemView.findViewById(R.id.time);
            contentView = itemView.findViewById(R.id.content);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }
    }

    public interface OnItemClickListener {
        void onClick(EvaluateType mapItem);
    }
}
