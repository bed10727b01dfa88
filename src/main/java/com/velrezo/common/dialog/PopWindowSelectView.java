/*
 * Builds a full-screen popup that lists choices in a RecyclerView, with a title, a confirm button
 * and a cancel button. Builder inflates the layout and wires the list adapter and buttons to a
 * PopDialogInterface that is read at click time. build applies the window settings and returns the
 * popup, and show places it at the bottom of the window that holds the anchor. Item taps forward
 * the item text and two ints from SelectAdapter; confirm calls onClick and dismisses, while cancel
 * only dismisses.
 */
package com.velrezo.common.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrezo.common.R;
import com.velrezo.common.adapter.SelectAdapter;

import java.util.List;

public class PopWindowSelectView extends PopupWindow {

    /**
     * Builder creates the instance through this constructor.
     */
    protected PopWindowSelectView(Context context) {
        this(context, null);
    }

    protected PopWindowSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected PopWindowSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(View anchor) {
        // Placed relative to the window that holds the anchor, at the bottom, with an x offset of
        // 80 px.
        this.showAtLocation(anchor, Gravity.BOTTOM, 80, 0);
    }

    public interface PopDialogInterface {
        void onClick();

        /**
         * Called for a list item tap with the text and the two ints that SelectAdapter reports.
         */
        void onItemClick(String text, int major, int minor);
    }

    public static class Builder {
        private TextView mTitle;
        private View mView;
        private Context mContext;
        private RecyclerView mRecycleView;
        private TextView mConfirm;
        private TextView mCancel;


        private SelectAdapter mAdapter;
        private PopDialogInterface mPopListener;
        private PopWindowSelectView popWindow;

        public Builder(Context context) {
            // Inflation and the popup both use the application context, not the context passed in.
            mContext = context.getApplicationContext();

            popWindow = new PopWindowSelectView(mContext);

            // The default layout path wires the title, the list, and the confirm and cancel
            // buttons.
            setContentView();
        }

        public Builder(Context context, int selectLayout) {
            mContext = context.getApplicationContext();

            popWindow = new PopWindowSelectView(mContext);

            // A custom layout is only inflated: mTitle, mAdapter and the buttons stay null, so
            // setMessageMid and setData do nothing and no clicks are wired.
            setContentView(selectLayout);
        }

        /**
         * while data refreshing routed from activity, we must use this method to refresh dialog
         *
         * @param datalist
         * @return
         */
        public Builder setData(int major, List<String> datalist, String selectInfo) {
            // Skipped when there is no adapter (custom layout) or the list is null; the builder is
            // returned for chaining either way.
            if (mAdapter != null && datalist != null) {
                mAdapter.setData(major, datalist, selectInfo);
            }
            return this;
        }
        private Builder setContentView() {
            mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_popwindow_list, null);
            mConfirm = mView.findViewById(R.id.tv_confirm);
            mCancel = mView.findViewById(R.id.tv_cancle);

            mTitle = mView.findViewById(R.id.tv_title);

            mRecycleView = mView.findViewById(R.id.recycle_view);
            mAdapter = new SelectAdapter();
            mRecycleView.setAdapter(mAdapter);
            // The listener is looked up at tap time, so setClickListener works whether it is
            // called before or after this wiring.
            mAdapter.setOnItemClickListener(new SelectAdapter.OnItemClickListener() {
                @Override
                public void onClick(String text, int major, int minor) {
                    if (mPopListener != null) {
                        mPopListener.onItemClick(text, major, minor);
                    }
                }
            });
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm dismisses only when a listener is set; without one the tap does
                    // nothing.
                    if (mPopListener != null) {
                        mPopListener.onClick();
                        popWindow.dismiss();
                    }
                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel always dismisses and calls no listener.
                    popWindow.dismiss();
                }
            });

            return this;
        }

        private Builder setContentView(int layout) {
            mView = LayoutInflater.from(mContext).inflate(layout, null);
            return this;
        }

        public Builder setMessageMid(String message) {
            // Null when a custom layout was inflated.
            if (mTitle != null) {
                mTitle.setText(message);
            }
            return this;
        }

        public Builder setClickListener(PopDialogInterface listener) {
            mPopListener = listener;
            return this;
        }

        public PopWindowSelectView build() {
            // Full-screen, focusable and outside-touchable, over a semi-transparent black
            // background (ARGB with alpha 0xB0). Each build call reapplies these settings to the
            // same popup instance.
            popWindow.setContentView(mView);
            popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
            popWindow.setAnimationStyle(R.style.PayDetailPopWinAnim);
            return popWindow;
        }

        public Builder setAdapter(SelectAdapter adapter) {
            return this;
        }
    }
}
