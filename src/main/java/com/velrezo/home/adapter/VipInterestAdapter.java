/*
 * Shows one page per privilege entry, each with a title and three text blocks made by joining the
 * entry's introduce, scope and rule lists. The row count comes from mItems, a list of ids filled
 * at construction with one id per entry, not from datas itself. Binding reads datas by the same
 * position, so the two match only while no item is added or removed. As a
 * ViewPagerTabLayoutAdapter it also gives each page a title built from its position.
 */
package com.velrezo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.home.R;
import com.velrezo.home.entity.VipInterestEntity;
import com.velrezo.home.widget.TabLayoutSupport;

import java.util.ArrayList;
import java.util.List;

public class VipInterestAdapter extends RecyclerView.Adapter<VipInterestAdapter.SimpleViewHolder> implements TabLayoutSupport.ViewPagerTabLayoutAdapter {
    private static final int DEFAULT_ITEM_COUNT = 7;
    private final List<Integer> mItems;
    private RecyclerView mRecyclerView;
    private int mCurrentItemId = 0;
    private Context mContext;
    private List<VipInterestEntity.DataBean> datas;

    /**
     * Fills mItems through addItem with ids 0 to numItems-1, so mCurrentItemId ends at numItems;
     * for example numItems 3 gives [0, 1, 2] and the next id is 3.
     */
    public VipInterestAdapter(Context context, RecyclerView recyclerView, int numItems) {
        mContext = context;
        mItems = new ArrayList<>(numItems);
        for (int i = 0; i < numItems; ++i) {
            addItem(i);
        }
        mRecyclerView = recyclerView;
    }

    /**
     * The row count is fixed from datas.size() at this point, so datas must be non-null, and
     * getItemCount follows mItems rather than this list.
     */
    public VipInterestAdapter(Context context, RecyclerView recyclerView, List<VipInterestEntity.DataBean> datas) {
        this(context, recyclerView, datas.size());
        this.datas = datas;
    }

    /**
     * Inserts the next unused id at position and shifts later ids right; ids only increase and are
     * not reused after removeItem.
     */
    public void addItem(int position) {
        final int id = mCurrentItemId++;
        mItems.add(position, id);
        notifyItemInserted(position);
    }

    /**
     * Only the id list shrinks; datas is not touched, so rows after position now bind to different
     * entries of datas.
     */
    public void removeItem(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_interest, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        final View itemView = holder.itemView;
        // A fresh set of buffers on each bind keeps text from the row a recycled holder showed
        // before out of the new one.
        StringBuffer sbIntroduce = new StringBuffer();
        StringBuffer sbScope = new StringBuffer();
        StringBuffer sbRule = new StringBuffer();
        // A null entry sets nothing, so a recycled holder keeps the title and text of its previous
        // entry.
        if (datas.get(position) != null) {
            VipInterestEntity.DataBean dataBean = datas.get(position);
            holder.title.setText(dataBean.getPrivilegeName());
            // Every line is followed by two line breaks, so ["A", "B"] becomes A, a blank line, B
            // and a trailing blank line.
            for (int i = 0; i < dataBean.getDetailIntroduce().size(); i++) {
                sbIntroduce.append(dataBean.getDetailIntroduce().get(i) + "\n\n");
            }
            for (int i = 0; i < dataBean.getDetailScope().size(); i++) {
                sbScope.append(dataBean.getDetailScope().get(i) + "\n\n");
            }
            for (int i = 0; i < dataBean.getDetailRule().size(); i++) {
                sbRule.append(dataBean.getDetailRule().get(i) + "\n\n");
            }

            holder.interestContent.setText(sbIntroduce);
            holder.scopeContent.setText(sbScope);
            holder.ruleContent.setText(sbRule);
        }
    }

    @Override
    public String getPageTitle(int position) {
        // Titles are the prefix plus the zero-based position, e.g. page 2 is
        // "item_vip_interest-2".
        return "item_vip_interest-" + position;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView interestContent;
        public final TextView scopeContent;
        public final TextView ruleContent;

        public SimpleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            interestContent = view.findViewById(R.id.interest_content);
            scopeContent = view.findViewById(R.id.scope_content);
            ruleContent = view.findViewById(R.id.rule_content);
        }
    }
}
