/*
 * A row with a left label and a right icon; the icon shows a check image when the row is selected
 * and is cleared otherwise. Taps on the inner item layout go to a single OnItemClick callback,
 * which SortWindow's adapter uses to apply a choice.
 */
package com.velrezo.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrezo.home.R;

public class TvSelectView extends LinearLayout {

    TextView tv_left;
    ImageView iv_right;
    RelativeLayout rl_item;
    private boolean isClick;
    private Context context;
    private OnItemClick onItemClick;

    public TvSelectView(Context context) {
        this(context,null);
    }

    public TvSelectView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * The other two constructors funnel here, so inflation and click wiring happen exactly once
     * per instance.
     */
    public TvSelectView(Context contex, AttributeSet attrs, int defStyleAttr) {
        super(contex, attrs, defStyleAttr);
        this.context = contex;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.tv_arrow, this,true);
        rl_item = findViewById(R.id.rl_item);
        tv_left = findViewById(R.id.tv_left);
        iv_right =  findViewById(R.id.iv_right);

        // Only taps on rl_item are reported, and they are ignored while no callback is set.
        rl_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null) {
                    onItemClick.onItemClick();
                }
            }
        });
    }

    /**
     * Null or empty text leaves the previous label in place, so a recycled row can keep an old
     * name.
     */
    public TvSelectView setLeftText(String text) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        tv_left.setText(text);
        return this;
    }

    public TextView getLeftTv() {
        return tv_left;
    }

    /**
     * Stores the flag and updates the icon at once.
     */
    public TvSelectView setISClick(boolean isClick) {
        this.isClick = isClick;
        changeState();
        return this;
    }

    private void changeState() {
        if (isClick) {
            iv_right.setBackgroundResource(R.mipmap.sort_select);
        } else {
            // Resource id 0 removes the background image.
            iv_right.setBackgroundResource(0);
        }
    }

    public Boolean isSelect() {
        return isClick;
    }

    public interface OnItemClick {
        void onItemClick();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
