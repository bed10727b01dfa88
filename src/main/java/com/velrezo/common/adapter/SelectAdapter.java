/*
 * Shows a single-choice popup list of strings. The entry equal to the current selection is marked
 * with a check image, and taps report the row text, an integer code and the list type. setData
 * supplies the type, the selected string and the items together and then redraws, so it must run
 * before rows bind. The code travels from onBindViewHolder to onClick through the text view's tag.
 */
package com.velrezo.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.ViewHolder> {

    private List mList = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Stays -1 until setData is called, and is passed unchanged to the listener with every tap.
     */
    private int type = -1;
    private String select;

    public void setData(int type, List list, String select) {
        this.type = type;
        this.select = select;
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * A null list yields null instead of an exception, but an index out of range still throws.
     */
    Object getItem(int index) {
        return mList == null ? null : mList.get(index);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;
        private ImageView imageView;
        private ConstraintLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.hospital_name);
            imageView = itemView.findViewById(R.id.select_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The tag is read as an Integer and unboxed, so this relies on the bind step
                // having stored a number for this row.
                mListener.onClick(textView.getText().toString(), (Integer) textView.getTag(), type);
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(String str, int code, int type);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        Object o = getItem(position);
        // The check image is hidden first because holders are recycled; only the row matching
        // select turns it back on.
        holder.imageView.setVisibility(View.GONE);
        // Items that are not strings leave the text and tag from whatever row this holder showed
        // before.
        if (o instanceof String) {
            String data = (String) o;
            holder.textView.setText(data);
            if (select.equals(data)) {
                holder.imageView.setVisibility(View.VISIBLE);
            }
            // type 10 carries no code; otherwise the tag encodes the sex option
            if (type == 10) {
                holder.textView.setTag(-1);
            } else {
                // For example, "男" gives 0, "女" gives 1 and any other string gives 2.
                holder.textView.setTag("男".equals(data) ? 0 : "女".equals(data) ? 1 : 2);
            }
        }
    }
}
