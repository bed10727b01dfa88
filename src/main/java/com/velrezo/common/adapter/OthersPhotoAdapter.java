/*
 * Displays photo paths as rounded images loaded through Glide. A tap reports the tapped index and
 * the full list to a CommonItemClick callback. setData swaps in a new list and redraws. getData
 * returns the list held at that moment, which is the same object the caller passed in.
 */
package com.velrezo.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velrezo.common.R;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;

import java.util.ArrayList;
import java.util.List;

public class OthersPhotoAdapter extends RecyclerView.Adapter<OthersPhotoAdapter.ViewHolder> {
    private List<String> datas = new ArrayList<>();
    Activity activity;
    CommonItemClick commonItemClick;

    public OthersPhotoAdapter(Activity activity, List<String> datas, CommonItemClick itemClick) {
        this.datas = datas;
        this.activity = activity;
        this.commonItemClick = itemClick;
    }


    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_others_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        if (datas.size() > 0) {
            String path = datas.get(position);
            // Glide is bound to the activity, so its loads follow that activity's lifecycle.
            Glide.with(activity)
                    .load(path)
                    .centerCrop()
                    .into(holder.photo);
            // The lambda captures position at bind time. If items are inserted or removed without
            // a full rebind, a tap reports the index from the last bind, whereas CommonSignAdapter
            // reads getAdapterPosition when the tap happens.
            holder.itemView.setOnClickListener(view -> {
                commonItemClick.itemClick(position, datas);
            });
        }
    }

    @Override public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private RoundedImageView photo;

        public ViewHolder(View itemView) {//构造方法以该视图View为参数
            super(itemView);
            this.itemView = itemView;
            photo = itemView.findViewById(R.id.photo_imgv);
        }

    }

    public void setData(List<String> des) {
        this.datas = des;
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return this.datas;
    }
}
