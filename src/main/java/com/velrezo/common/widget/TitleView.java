/*
 * Compound title bar that inflates its layout and sets it up from XML attributes. The right text
 * and right image are made visible only when given, and the back arrow is shown unless
 * common_show_back is false. Setters change the title and attach click handlers, with one handler
 * serving both right-hand views.
 */
package com.velrezo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrezo.common.R;

/**
 * Title bar: back arrow, title and an optional right text or image.
 */
public class TitleView extends RelativeLayout {

    private final TextView titleText;
    private final TextView rightText;
    private final ImageView rightImage;

    public TitleView(Context context) {
        // With null attrs there are no attribute values: the title is empty, both right views keep
        // their layout visibility, and back stays visible by default.
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this, true);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        rightImage = findViewById(R.id.iv_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        titleText.setText(a.getString(R.styleable.TitleView_common_title));
        String right = a.getString(R.styleable.TitleView_common_right_text);
        // The right views are only ever made visible here, never hidden, so their starting
        // visibility comes from the layout.
        if (right != null) {
            rightText.setText(right);
            rightText.setVisibility(VISIBLE);
        }
        // 0 is the default and never a valid resource id, so it means no image was set.
        int image = a.getResourceId(R.styleable.TitleView_common_right_image, 0);
        if (image != 0) {
            rightImage.setImageResource(image);
            rightImage.setVisibility(VISIBLE);
        }
        findViewById(R.id.iv_back).setVisibility(a.getBoolean(R.styleable.TitleView_common_show_back, true) ? VISIBLE : GONE);
        // Recycled only after all reads above, since the TypedArray must not be used after
        // recycle.
        a.recycle();
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setLeftClickListener(OnClickListener listener) {
        findViewById(R.id.iv_back).setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
        rightImage.setOnClickListener(listener);
    }
}
