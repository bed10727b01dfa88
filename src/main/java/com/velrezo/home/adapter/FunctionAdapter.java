/*
 * Shows function tiles in a grid-style RecyclerView in one of three modes picked by mType: 0 for
 * the home screen, 1 for "mine" and 2 for full management, which is what the original Chinese
 * comment on mType says. In type 0 a shared "more" tile (id -1) is always kept as the last item.
 * In type 2 each tile gets a status icon. After the two-argument setData it deletes (mWhich 0);
 * after the three-argument one it adds, or marks the tile selected if hasList already holds its id
 * (mWhich 1). Taps go to OnItemClickListener.onClick, status-icon taps go to addOrDelete, and long
 * presses go to OnItemLongClickListener.
 */
package com.velrezo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.utils.FastClickUtil;
import com.velrezo.home.R;
import com.velrezo.home.entity.Functions;

import java.util.ArrayList;
import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {

    /**
     * Backing list for the rows and the same instance getData returns, so changes made through
     * getData change what is displayed.
     */
    private List<Functions> functions = new ArrayList<>();
    /**
     * Functions already in the user's own set, filled only by the three-argument setData and read
     * only in type 2 add mode to mark tiles as selected.
     */
    private List<Functions> hasList = new ArrayList<>();

    private OnItemClickListener mListener;
    private OnItemLongClickListener mItemLongClickListener;

    //0首页功能 1 我的 2全部管理
    private int mType;
    /**
     * The "more" tile with id -1. It is always created but only added at construction for type 0,
     * and each type-0 setData appends this same instance again.
     */
    private Functions function;
    /**
     * 0 means delete mode and 1 means add mode for type 2; the field starts at 0 and each setData
     * overload resets it.
     */
    private int mWhich;

    public FunctionAdapter(int type) {
        this.mType = type;
        functions.clear();
        function = new Functions();
        function.setFunctionId(-1);
        function.setFunctionName("更多");
        if (mType  == 0){
            functions.add(function);
        }
    }

    /**
     * Copies the given items rather than keeping the caller's list. For type 0 the "more" tile is
     * appended, so 3 functions become 4 rows with the id -1 tile last.
     */
    public void setData(List<Functions> functions, int type) {
        this.functions.clear();
        this.functions.addAll(functions);
        this.mType = type;
        mWhich = 0;
        if (mType  == 0){
            this.functions.add(function);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as the two-argument form but also copies mine into hasList and switches to add mode.
     */
    public void setData(List<Functions> functions,List<Functions> mine ,int type) {
        this.functions.clear();
        this.hasList.clear();
        this.functions.addAll(functions);
        this.hasList.addAll(mine);
        this.mType = type;
        mWhich = 1;
        if (mType  == 0){
            this.functions.add(function);
        }
        notifyDataSetChanged();
    }

    public List<Functions> getData(){
        return functions == null ? new ArrayList<>() : functions;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // The layout is chosen from mType at the moment the holder is created: item_function for
        // type 0, item_more_function for every other type.
        if (mType == 0){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_function, parent, false);
        }

        return new FunctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FunctionViewHolder holder, final int position) {
        Functions function = functions.get(position);

        // Loads the tile photo with the logo as placeholder; for the type 0 "more" tile this is
        // overridden just below.
        Glide.with(Utils.getApp())
                .load(functions.get(position).getFunctionPhoto())
                .centerCrop()
                .placeholder(R.mipmap.ic_logo)
                .into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // FastClickUtil drops taps that come too soon after a previous one.
            if(FastClickUtil.isFastClick()){
                return;
            }
                if (mListener != null){
                    mListener.onClick(holder, functions.get(position));
                }

            }
        });

        //0首页功能 1 我的 2全部管理
        if (mType == 0){
                // In type 0 the last row is always the "more" tile appended by setData, so its
                // icon is replaced with ic_more_function.
                if (position == functions.size() - 1){
                    Glide.with(Utils.getApp())
                            .load(R.mipmap.ic_more_function)
                            .centerCrop()
                            .placeholder(R.mipmap.ic_more_function)
                            .into(holder.imageView);
                }
        }else if (mType == 2){
            holder.statusView.setVisibility(View.VISIBLE);
            Logging.e("数据--", "---" + hasList.size());
            //判断是我的还是全部
            if (mWhich == 0){
                //我的 展示delete
                holder.statusView.setImageResource(R.mipmap.ic_function_delete);
                // Notifies the listener with the item first and then removes it from this
                // adapter's own list.
                holder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null){
                            mListener.addOrDelete(holder, functions.get(position));
                        }
                        delete(position);
                    }
                });
            }else{

                //这个需要判断是否已经添加到我的页面了
                boolean isExist = false;
                // The icon and click listener are reset because holders are recycled; otherwise a
                // row could keep the add action of an earlier item.
                holder.statusView.setImageResource(R.mipmap.ic_function_add);
                holder.statusView.setOnClickListener(null);
                // Matches by functionId. A match shows the selected icon and leaves no click
                // listener, so the same function can't be added twice.
                if (hasList.size() > 0){
                    for (Functions functions1 : hasList) {
                        if (functions1.getFunctionId() == function.getFunctionId()){
                            isExist = true;
                            holder.statusView.setImageResource(R.mipmap.ic_function_selected);
                            break;
                        }
                    }
                }
                //未添加展示 add
                if (!isExist){
                    holder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        if (mListener != null){
                            // Reads the item at the holder's current adapter position when tapped,
                            // not the position captured at bind time.
                            mListener.addOrDelete(holder, functions.get(holder.getAdapterPosition()));
                        }
                        }
                    });
                }
            }
        }else if (mType  == 1){
            // Type 1 clears the background and hides the status icon.
            holder.itemView.setBackground(null);
            holder.statusView.setVisibility(View.GONE);
        }

        holder.textView.setText(functions.get(position).getFunctionName());


            // These two named functions never show a status icon outside type 0, so no add or
            // delete control is visible for them.
            if ("门诊管理".equals(function.getFunctionName()) || "患者管理".equals(function.getFunctionName())){
                if (mType != 0){
                    holder.statusView.setVisibility(View.GONE);
                }
            }


       // The long-press handler is attached only if a listener was set before binding, and it
       // reports the position passed to this bind.
       if (mItemLongClickListener!=null){
           holder.itemView.setOnLongClickListener(view -> {
                    mItemLongClickListener.onItemLongClick(holder,position,view);
                    return true;
                });
            }
        }

    /**
     * Ignores NO_POSITION and out-of-range indexes. The range change rebinds the following rows so
     * their position-based click handlers are refreshed. For example, with 5 items, deleting index
     * 1 leaves 4 and rebinds from index 1.
     */
    public void delete(int position){
        try {
            if (position!=RecyclerView.NO_POSITION&&functions.size()>position){
                functions.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, functions.size());
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return functions != null ? functions.size() : 0;
    }

    public class FunctionViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView imageView;
        private ImageView statusView;

        public FunctionViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.function_name);
            imageView = itemView.findViewById(R.id.function_icon);
            statusView = itemView.findViewById(R.id.img_status);
        }

    }

    /**
     * onClick handles taps on a whole tile; addOrDelete handles taps on the type 2 status icon.
     */
    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder viewHolder, Object object);
        void addOrDelete(RecyclerView.ViewHolder viewHolder, Object object);
    }

    /**
     * 长按事件监听
     *
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int pos, View view);
    }

    /**
     * 设置长按事件监听
     */
    public void setItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.mItemLongClickListener = longClickListener;
    }
}
