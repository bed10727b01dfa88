/*
 * Holds the three text views of a warning row: name, number and date. The holder looks them up
 * once when it is created. AbnormalEcgAdapter then writes to them directly on every bind, so it
 * does not have to search the view again each time.
 */
package com.cynenix.micms.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.micms.R;

class WarnViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView numView;
    public TextView dateView;

    public WarnViewHolder(View view, OnItemClickListener listener) {
        super(view);
        nameView = view.findViewById(R.id.warn_item_name);
        numView = view.findViewById(R.id.warn_item_num);
        dateView = view.findViewById(R.id.warn_item_date);
        //set the click listener to the entire top level view
        view.setOnClickListener(new ItemClickListener(this, listener));
    }

}
