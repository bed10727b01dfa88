/*
 * Backs an AdapterView with a list of strings, one text row per entry, and recycles row views
 * through a holder stored in each view's tag. setData only swaps the list reference, so the caller
 * has to notify the view for changes to show.
 */
package com.velrezo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrezo.home.R;

import java.util.List;

public class DetectionAdapter extends BaseAdapter {
    public List<String> mData;
    private Context context;
    private LayoutInflater layoutInflater;

    public DetectionAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<String> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns null instead of throwing when the list is missing or the position is out of range;
     * getView then sets null text on the row.
     */
    @Override
    public String getItem(int position) {
        String item = null;
        try {
            if (mData != null) {
                item = mData.get(position);
            }
        } catch (IndexOutOfBoundsException ie) {

        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String item = getItem(position);

        // A new row is inflated only when no recycled view is offered. Otherwise the holder saved
        // in the view's tag gives the TextView without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_time_dete, null);
            holder.time = convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.time.setText(item);

        return convertView;
    }

    class ViewHolder {
        private TextView time;
    }
}
