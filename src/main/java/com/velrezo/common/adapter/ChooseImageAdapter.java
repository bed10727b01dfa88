/*
 * Shows a list of image paths as thumbnails, each with a delete icon. onCreateViewHolder inflates
 * the item layout, and onBindViewHolder loads the path through Glide with a center crop and wires
 * the delete icon. A delete click removes that path from the list and redraws every row. The list
 * is held by reference rather than copied, so a removal also changes the caller's list.
 */
package com.velrezo.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrezo.common.R;
import com.velrezo.common.ui.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class ChooseImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> pictures = new ArrayList<>();

    public ChooseImageAdapter(List<String> pictures) {
        this.pictures = pictures;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_choose_picture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No getItemViewType override exists here, so the base adapter returns 0 for every
        // position and this branch always runs.
        if (getItemViewType(position) == 0) {
            ViewHolder myHolder = (ViewHolder) holder;
            final String picturePath = pictures.get(position);
            Glide.with(BaseApp.getContext())
                 .load(picturePath)
                 .centerCrop()
                 .into(myHolder.mPicture);

            myHolder.mDeleteImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Removal is by value, not by index: with duplicate paths, the first equal
                    // entry is removed, which may not be the tapped row. notifyDataSetChanged then
                    // rebinds every row so that the positions stay in step with the list.
                    pictures.remove(picturePath);
                    ChooseImageAdapter.this.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView mPicture;
        private ImageView mDeleteImage;
        public ViewHolder(View itemView) {//构造方法以该视图View为参数
            super(itemView);
            this.rootView = itemView;
            mPicture = itemView.findViewById(R.id.iv_picture);
            mDeleteImage = itemView.findViewById(R.id.iv_delete);
        }

    }
}
