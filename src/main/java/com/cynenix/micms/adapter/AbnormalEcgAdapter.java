/*
 * Adapts a list of abnormal ECG pieces into swipe-menu list rows. SwipeMenuAdapter first calls
 * onCreateContentView to inflate the row layout, then onCompatCreateViewHolder to wrap it in a
 * WarnViewHolder that carries the click listener. onBindViewHolder then fills each row from the
 * piece at that position. setPieces swaps the backing list and triggers a full refresh, and
 * getItemCount reads that same list.
 */
package com.cynenix.micms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.micms.R;
import com.cynenix.micms.greendao.AbNormalECGPiece;
import com.cynenix.micms.util.DateFormatter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbnormalEcgAdapter extends SwipeMenuAdapter {
    private OnItemClickListener listener;
    /**
     * Starts empty, so the list shows no rows until setPieces is called; a null list passed later
     * is also counted as zero rows.
     */
    private List<AbNormalECGPiece> pieces;
    private Context context;

    public AbnormalEcgAdapter(OnItemClickListener listener, Context context) {
        this.listener = listener;
        this.pieces = new ArrayList<>();
        this.context = context;
    }

    public WarnViewHolder buildViewHolder(View view, int i) {
        return new WarnViewHolder(view, listener);
    }

    /**
     * Looks up the rhythm name array on every bind, then fills three views: the name taken from
     * the piece's code, the formatted date, and the row's number.
     */
    public void bindItemView(WarnViewHolder viewHolder, int i) {
        AbNormalECGPiece piece = pieces.get(i);
        String[] arrhythmias = context.getResources().getStringArray(R.array.abnormal_rhythm_names);
        // The piece's code is used directly as an array index, so it must lie from 0 to the array
        // length minus one, or an ArrayIndexOutOfBoundsException is thrown.
        String abnormal =  arrhythmias[piece.getMCode()];
        viewHolder.nameView.setText(abnormal);
        viewHolder.dateView.setText(DateFormatter.formatDateTime(piece.getMDate()));
        // Numbering is one-based, so position 0 shows "1." and position 4 shows "5.".
        viewHolder.numView.setText(new StringBuffer().append(i + 1).append(".").toString());
    }

    public void setPieces(List<AbNormalECGPiece> pieces) {
        this.pieces = pieces;
        // The whole list is rebound, because no per-item change is reported.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pieces == null ? 0 : pieces.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCompatCreateViewHolder only ever builds WarnViewHolder
        // instances.
        bindItemView((WarnViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The view type is passed on as the index argument, which buildViewHolder does not use.
        return buildViewHolder(realContentView, viewType);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_warn, parent, false);
    }
}
