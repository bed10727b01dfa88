/*
 * Shows SmartFile records in a RecyclerView, one item_detection_record row per record with its
 * date, time plus duration, and upload state. setData replaces the held list and redraws every
 * row. Row taps are passed to the listener set through setOnItemClickListener.
 */
package com.velrezo.user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.entity.SmartFile;
import com.velrezo.user.R;

import java.util.ArrayList;
import java.util.List;

public class DetectionRecordAdapter extends RecyclerView.Adapter<DetectionRecordAdapter.ViewHolder> {

    /**
     * The adapter's own list; setData copies the given elements into it, so later changes to the
     * caller's list are not shown until setData is called again.
     */
    private List<SmartFile> mList = new ArrayList<>();

    private OnItemClickListener mListener;

    public void setData(List<SmartFile> data) {
        // Clearing first makes setData a full replace; a null argument leaves the list empty.
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detection_record, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SmartFile smartFile = mList.get(position);
        holder.dateView.setText(smartFile.getMeterDaily());
        // Joins time and duration with a middle dot; for example, a time of 08:30 and a duration
        // of 5min read as "08:30 · 5min".
        holder.timeView.setText(smartFile.getMeterTime() + " · " + smartFile.getMeterDur());

        // A null or empty file number marks the record as not uploaded; any other value shows it
        // as uploaded.
        if (TextUtils.isEmpty(smartFile.getFileNum())) {
            holder.uploadView.setText("未上传");
        } else {
            holder.uploadView.setText("已上传");
        }

        // mListener is read when the click happens, so a listener set after binding still receives
        // the tap.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(smartFile);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView timeView;
        private TextView uploadView;

        public ViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            timeView = itemView.findViewById(R.id.time);
            uploadView = itemView.findViewById(R.id.upload);
        }
    }

    public interface OnItemClickListener {
        void onClick(SmartFile file);
    }
}
