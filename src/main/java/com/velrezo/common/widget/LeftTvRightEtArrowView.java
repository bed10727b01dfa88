/*
 * Builds a form row from an inflated layout: a left label, an editable field on the right, and an
 * optional required mark, arrow and underline. Every constructor reaches the three-argument one,
 * which reads the XML attributes into fields and then applies them to the child views, so the
 * values exist before init uses them. After construction, the chainable setters and isShowArrow
 * change the label, the field text and the arrow, and getRightEt exposes the field itself.
 */
package com.velrezo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrezo.common.R;

/**
 * 用于展示带箭头的textView
 */
public class LeftTvRightEtArrowView extends LinearLayout {

    TextView tv_left;
    EditText et_right;
    TextView tvLine;
    TextView tv_required;
    View arrowView;

    private boolean isRequired; //是否必填 View   默认隐藏
    private boolean showArrow;  //是否显示箭头 默认隐藏
    private boolean showLine;   //是否显示下划线 默认隐藏

    private String leftText;
    private String rightText;
    private String textHint;

    private int leftTextColor;


    private Context context;

    public LeftTvRightEtArrowView(Context context) {
        this(context, null);
    }

    public LeftTvRightEtArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTvRightEtArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    /**
     * With no attrs, as when built from code, the flags stay false, the texts stay null and the
     * color takes the default gray.
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        leftTextColor = getResources().getColor(R.color.text_gray);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTextView);
            isRequired = typedArray.getBoolean(R.styleable.CommonTextView_common_required, false);
            showArrow = typedArray.getBoolean(R.styleable.CommonTextView_common_arrow, false);
            showLine = typedArray.getBoolean(R.styleable.CommonTextView_common_line, false);
            leftText = typedArray.getString(R.styleable.CommonTextView_common_left_text);
            rightText = typedArray.getString(R.styleable.CommonTextView_common_right_text);
            textHint = typedArray.getString(R.styleable.CommonTextView_common_hint);
            leftTextColor = typedArray.getColor(R.styleable.CommonTextView_common_left_text_color, getResources().getColor(R.color.text_gray));
            typedArray.recycle();
        }
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and the findViewById calls below can find them.
     */
    private void init() {

        LayoutInflater.from(context).inflate(R.layout.lefttv_rightet_arrow, this, true);

        tv_required = findViewById(R.id.tv_required);
        tv_left = findViewById(R.id.tv_left);
        et_right = findViewById(R.id.et_right);
        arrowView = findViewById(R.id.iv_right);
        tvLine = findViewById(R.id.tv_line);

        // Each flag can only reveal its view; a false flag leaves the visibility set in the layout
        // file.
        if (isRequired)
            tv_required.setVisibility(View.VISIBLE);
        if (showArrow)
            arrowView.setVisibility(View.VISIBLE);
        if (showLine)
            tvLine.setVisibility(View.VISIBLE);

        // Null or empty texts skip the call, which keeps any text or hint the layout file defines.
        if (!TextUtils.isEmpty(leftText))
            tv_left.setText(leftText);
        if (!TextUtils.isEmpty(rightText)) {
            et_right.setText(rightText);
        }
        if (!TextUtils.isEmpty(textHint)) {
            et_right.setHint(textHint);
        }
        tv_left.setTextColor(leftTextColor);
    }


    /**
     * Null and empty input are both ignored, so this method cannot clear the label.
     */
    public LeftTvRightEtArrowView setLeftText(String text) {
        if (TextUtils.isEmpty(text))
            return this;
        tv_left.setText(text);
        return this;
    }

    /**
     * Only null is ignored; an empty string clears the field, so after setRightText("")
     * getRightText returns "".
     */
    public LeftTvRightEtArrowView setRightText(String text) {
        if (text == null)
            return this;
        et_right.setText(text);
        return this;
    }

    public String getRightText() {
        // Concatenating with an empty string turns the field's Editable content into a String
        // snapshot.
        return et_right.getText() + "";
    }


    /**
     * Unlike init, this can also hide the arrow, which overrides the common_arrow attribute.
     */
    public LeftTvRightEtArrowView isShowArrow(boolean showArrow) {
        if (showArrow)
            arrowView.setVisibility(View.VISIBLE);
        else
            arrowView.setVisibility(View.GONE);
        return this;
    }

    public EditText getRightEt() {
        return et_right;
    }

}
