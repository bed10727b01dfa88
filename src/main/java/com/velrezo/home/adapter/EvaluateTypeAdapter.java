/*
 * Shows evaluation types as checkboxes in a RecyclerView, each labelled with its message and
 * count. setData copies the entries into the adapter's own list and redraws every row.
 */
package com.velrezo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.home.R;
import com.velrezo.home.entity.EvaluateType;

import java.util.ArrayList;
import java.util.List;

public class EvaluateTypeAdapter extends RecyclerView.Adapter<EvaluateTypeAdapter.ViewHolder> {
    /**
     * Cleared and refilled by setData rather than replaced, so the caller's list stays separate
     * from the adapter's.
     */
    private List<EvaluateType> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(List<EvaluateType> data) {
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
                .inflate(R.layout.item_evaluate_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //显示
        final EvaluateType type = mList.get(position);
        // The label joins message and count, so a type with message "Patient" and count 3 reads
        // "Patient(3)".
        holder.checkBox.setText(type.getMsg() + "(" + type.getCount() + ")");
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnItemClickListener {
        void onClick(EvaluateType mapItem);
    }
}
