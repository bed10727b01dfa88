/*
 * Compound search bar that inflates its own layout into itself. Only the right-hand text view is
 * exposed, and callers set its label and click handler.
 */
package com.velrezo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrezo.common.R;

/**
 * Search bar: a search field (@id/et_search) and, on its right, the current city to change.
 */
public class SearchView extends LinearLayout {
    private final TextView rightText;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this LinearLayout the parent of the inflated views, so
        // findViewById below can find tv_right.
        LayoutInflater.from(context).inflate(R.layout.common_search_view, this, true);
        rightText = findViewById(R.id.tv_right);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightClick(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
