/*
 * Shows one card per VIP goods entry with its name, description and a price string from
 * MoneyUtil.fenToYuan, and picks the icon, sign and background images by vip type 1, 2 or 3.
 * Tapping a card's open area passes the position and its entry to the CommonItemClick callback.
 * The row count comes from mItems, a list of ids filled at construction with one id per entry,
 * while binding reads datas by the same position. As a ViewPagerTabLayoutAdapter it titles each
 * tab from its position.
 */
package com.velrezo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.home.R;
import com.velrezo.home.entity.VipGoodsEntity;
import com.velrezo.home.widget.TabLayoutSupport;

import java.util.ArrayList;
import java.util.List;

public class VipLevelAdapter extends RecyclerView.Adapter<VipLevelAdapter.SimpleViewHolder> implements TabLayoutSupport.ViewPagerTabLayoutAdapter {
    private static final int DEFAULT_ITEM_COUNT = 3;
    private final List<Integer> mItems;
    private RecyclerView mRecyclerView;
    private int mCurrentItemId = 0;
    private Context mContext;
    private List<VipGoodsEntity.DataBean> datas;
    CommonItemClick commonItemClick;

    /**
     * Fills mItems with ids 0 to numItems-1 through addItem, leaving mCurrentItemId at numItems;
     * numItems 3 gives [0, 1, 2].
     */
    public VipLevelAdapter(Context context, RecyclerView recyclerView, int numItems) {
        mContext = context;
        mItems = new ArrayList<>(numItems);
        for (int i = 0; i < numItems; ++i) {
            addItem(i);
        }
        mRecyclerView = recyclerView;
    }

    /**
     * The delegated constructor fixes the row count from datas.size(), so datas must be non-null;
     * commonItemClick and datas are stored only after the id list is built.
     */
    public VipLevelAdapter(Context context, RecyclerView recyclerView, List<VipGoodsEntity.DataBean> datas, CommonItemClick commonItemClick) {
        this(context, recyclerView, datas.size());
        this.commonItemClick = commonItemClick;
        this.datas = datas;
    }

    /**
     * Inserts the next unused id at position; ids only increase, so a removed id is never handed
     * out again.
     */
    public void addItem(int position) {
        final int id = mCurrentItemId++;
        mItems.add(position, id);
        notifyItemInserted(position);
    }

    /**
     * Removes the id only; datas keeps its entries, so positions after this one shift to other
     * entries of datas.
     */
    public void removeItem(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_leval, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        VipGoodsEntity.DataBean dataBean = datas.get(position);
        holder.levelName.setText(dataBean.getVipName());
        holder.levelContent.setText(dataBean.getVipDesc());
        // The price text is whatever MoneyUtil.fenToYuan returns for getVipPrice().
        holder.levelMoney.setText(MoneyUtil.fenToYuan(dataBean.getVipPrice()));
        // Any other vip type sets no images, so a recycled card keeps the icon, sign and
        // background of the entry it showed before.
        if (dataBean.getVipType() == 1) {
            holder.levelIcon.setImageResource(R.mipmap.vip_silver_icon);
            holder.signIcon.setImageResource(R.mipmap.vip_silver_sign);
            holder.itemView.setBackgroundResource(R.mipmap.vip_silver_bg);
        } else if (dataBean.getVipType() == 2) {
            holder.levelIcon.setImageResource(R.mipmap.vip_gold_icon);
            holder.signIcon.setImageResource(R.mipmap.vip_gold_sign);
            holder.itemView.setBackgroundResource(R.mipmap.vip_gold_bg);
        } else if (dataBean.getVipType() == 3) {
            holder.levelIcon.setImageResource(R.mipmap.vip_platinum_icon);
            holder.signIcon.setImageResource(R.mipmap.vip_platinum_sign);
            holder.itemView.setBackgroundResource(R.mipmap.vip_platinum_bg);
        }
        // The lambda captures this bind's position and entry; each bind replaces the listener, so
        // a recycled card always reports its current entry.
        holder.click.setOnClickListener(v -> {
            commonItemClick.itemClick(position,dataBean);
        });
    }

    @Override
    public String getPageTitle(int position) {
        // Tab titles are "item-" plus the zero-based position, e.g. the first tab is "item-0".
        return "item-" + position;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The views are looked up once per inflated card and reused on every bind.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public ImageView levelIcon;
        public TextView levelName;
        public TextView levelContent;
        public TextView levelMoney;
        public LinearLayout click;
        public ImageView signIcon;

        public SimpleViewHolder(View view) {
            super(view);
            levelIcon = view.findViewById(R.id.vip_level_icon);
            levelName = view.findViewById(R.id.level_name);
            levelContent = view.findViewById(R.id.level_content);
            levelMoney = view.findViewById(R.id.level_money);
            click = view.findViewById(R.id.open_ll);
            signIcon = view.findViewById(R.id.vip_level_sign_icon);
        }
    }
}
