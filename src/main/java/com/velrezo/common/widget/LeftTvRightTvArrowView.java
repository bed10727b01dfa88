/*
 * Builds a read-only form row from an inflated layout: a left label, a right text view, and an
 * optional required mark, arrow and underline. Every constructor chains to the three-argument one,
 * which reads the XML attributes into fields before init inflates the layout and applies them. One
 * extra attribute can left-align the right text. After construction, the chainable setters change
 * the label and the right text and toggle the arrow and underline, and getTvRight exposes the
 * right view.
 */
package com.velrezo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrezo.common.R;

/**
 * 用于展示带箭头的textView
 */
public class LeftTvRightTvArrowView extends LinearLayout {

    TextView tv_left;
    TextView tv_right;
    TextView tvLine;
    TextView tv_required;
    View arrowView;

    private boolean isRequired; //是否必填 View   默认隐藏
    private boolean showArrow;  //是否显示箭头 默认隐藏
    private boolean showLine;   //是否显示下划线 默认隐藏
    private boolean text_gravity_left; //默认显示的时候位左边还是右边

    private String leftText;
    private String rightText;
    private String textHint;
    private int leftTextColor;


    private Context context;
    public LeftTvRightTvArrowView(Context context) {
        this(context,null);
    }

    public LeftTvRightTvArrowView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public LeftTvRightTvArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getAttrs(context, attrs);
        init();
    }

    /**
     * With no attrs, the flags, including text_gravity_left, stay false, the texts stay null and
     * the color falls back to text_gray.
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        leftTextColor = getResources().getColor(R.color.text_gray);
        if (attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CommonTextView);
            isRequired = typedArray.getBoolean(R.styleable.CommonTextView_common_required,false);
            showArrow = typedArray.getBoolean(R.styleable.CommonTextView_common_arrow,false);
            showLine = typedArray.getBoolean(R.styleable.CommonTextView_common_line,false);
            leftText = typedArray.getString(R.styleable.CommonTextView_common_left_text);
            rightText = typedArray.getString(R.styleable.CommonTextView_common_right_text);
            textHint = typedArray.getString(R.styleable.CommonTextView_common_hint);
            leftTextColor = typedArray.getColor(R.styleable.CommonTextView_common_left_text_color, getResources().getColor(R.color.text_gray));
            // Read last, after the shared attributes; when it is absent it stays false, and the
            // right text keeps the layout's gravity.
            text_gravity_left = typedArray.getBoolean(R.styleable.CommonTextView_common_text_gravity_left,false);
            typedArray.recycle();
        }
    }

    private void init() {

        // attachToRoot true makes the inflated views children of this row, and the lookups below
        // rely on that.
        LayoutInflater.from(context).inflate(R.layout.lefttv_righttv_arrow,this,true);

        tv_required = findViewById(R.id.tv_required);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        arrowView = findViewById(R.id.iv_right);
        tvLine = findViewById(R.id.tv_line);

        // Flags can only turn views on; a false flag keeps whatever visibility the layout file
        // sets.
        if (isRequired)
            tv_required.setVisibility(View.VISIBLE);
        if (showArrow)
            arrowView.setVisibility(View.VISIBLE);
        if (showLine)
            tvLine.setVisibility(View.VISIBLE);

        // Empty or null attribute texts are skipped, so any text and hint defined in the layout
        // stay.
        if (!TextUtils.isEmpty(leftText))
            tv_left.setText(leftText);
        if (!TextUtils.isEmpty(rightText)) {
            tv_right.setText(rightText);
        }
        if (!TextUtils.isEmpty(textHint)) {
            tv_right.setHint(textHint);
        }
        // The new value replaces the view's gravity as a whole, including its vertical part.
        if (text_gravity_left) {
            tv_right.setGravity(Gravity.LEFT);
        }
        tv_left.setTextColor(leftTextColor);
    }




    /**
     * Ignores null and empty input, so the label keeps its old text.
     */
    public LeftTvRightTvArrowView setLeftText(String text){
        if (TextUtils.isEmpty(text))
            return this;
        tv_left.setText(text);
        return this;
    }

    /**
     * Only null is ignored; an empty string clears the right text and lets the hint, if any, show.
     */
    public LeftTvRightTvArrowView setRightText(String text){
        if (text==null)
            return this;
        tv_right.setText(text);
        return this;
    }


    public String getRightText(){
        // Appending "" converts the CharSequence from the TextView into a String.
        return tv_right.getText() + "";
    }


    /**
     * Unlike init, this toggle and isShowLine can also hide their view, which overrides the
     * attribute set in XML.
     */
    public LeftTvRightTvArrowView isShowArrow(boolean showArrow){
        if (showArrow)
            arrowView.setVisibility(View.VISIBLE);
        else
            arrowView.setVisibility(View.GONE);
        return this;
    }



    /**
     * Uses GONE rather than INVISIBLE, so a hidden underline takes no space.
     */
    public LeftTvRightTvArrowView isShowLine(boolean showLine){
        if (showLine)
            tvLine.setVisibility(View.VISIBLE);
        else
            tvLine.setVisibility(View.GONE);
        return this;
    }



    public TextView getTvRight(){
        return tv_right;
    }
}
