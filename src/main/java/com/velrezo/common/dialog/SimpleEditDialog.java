/*
 * Shows a centered dialog with a title, one text field and a confirm button. The nested
 * BaseBuilder is the only way to create it, because the constructor is private. The constructor
 * stores the listener and cancel flags, then calls createWindow and initView. initView inflates
 * the layout, fills the views and wires the optional length limit and counter. Clicking confirm
 * calls the listener's onSure and then dismisses the dialog, and getContent returns the field's
 * trimmed text at any time after construction.
 */
package com.velrezo.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrezo.common.R;
import com.velrezo.common.dialog.listener.ISimpleEditClickListener;

public class SimpleEditDialog extends BaseDialog implements View.OnClickListener {
    private final String TAG = "SimpleDialog";
    /**
     * 点击空白处 是否关闭对话框
     */
    private boolean mCanceledOnTouchOutside = true;
    private boolean mBackDoCancel;
    private Context mContext;
    private ISimpleEditClickListener iSimpleEditClickListener;
    private TextView titleTxt;
    private TextView mTvContentLimit;
    private EditText contentTxt;
    private Button mPositiveBtn;

    private SimpleEditDialog(Context context, ISimpleEditClickListener clickListener, String title, String content, String hint,int contentLimit, String confirmBtnTxt,
                         int logResourceId, boolean titlebold, boolean canceledOnTouchOutside, boolean backDoCancel){
        super(context);
        this.mContext = context;
        this.iSimpleEditClickListener = clickListener;
        // Must be assigned before initView runs, because initView passes this flag to
        // setCanceledOnTouchOutside.
        this.mCanceledOnTouchOutside = canceledOnTouchOutside;
        this.mBackDoCancel = backDoCancel;
        createWindow(context);

        initView(title, content, hint,contentLimit, confirmBtnTxt, logResourceId, titlebold);
    }

    public void initView(String title, String content, String contentHint,int contentLimit, String confirmBtnTxt, int logResourceId, boolean titlebold){
        setContentView(R.layout.common_simple_edit_dialog);
        setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        titleTxt = findViewById(R.id.title);
        contentTxt = findViewById(R.id.content);
        mTvContentLimit = findViewById(R.id.content_limit);
        // TextUtils.isEmpty covers both null and empty, and in either case the title view's text
        // and visibility stay as the layout defines them.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        }
        titleTxt.setTypeface(Typeface.create(titleTxt.getTypeface(), titlebold ? Typeface.BOLD : Typeface.NORMAL));
        // -1 is the builder's default and means no icon; any other value is drawn to the left of
        // the title text.
        if (logResourceId != -1) {
            titleTxt.setCompoundDrawablesWithIntrinsicBounds(logResourceId, 0, 0, 0);
        }
        contentTxt.setHint(contentHint);
        contentTxt.setText(content);
        // A limit of 0, the builder default, means no cap and no counter. Otherwise a length
        // filter truncates input at the limit and the counter shows typed length over limit: with
        // limit 20 and text "hello" it reads 5/20. The counter starts at 0/limit and is rewritten
        // only after each edit.
        if (contentLimit!= 0){
            mTvContentLimit.setVisibility(View.VISIBLE);
            mTvContentLimit.setText("0/"+ contentLimit);
            InputFilter[] filters = {new InputFilter.LengthFilter(contentLimit) {}};
            contentTxt.setFilters(filters);
            contentTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mTvContentLimit.setText(contentTxt.getText().toString().length()+"/"+contentLimit);
                }
            });
        }
        mPositiveBtn = findViewById(R.id.id_confirm);
        // A null text keeps whatever label the layout gives the button.
        if (confirmBtnTxt != null) {
            mPositiveBtn.setText(confirmBtnTxt);
        }

        mPositiveBtn.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is given this listener here. onSure runs first, and the dialog
        // dismisses after any click that reaches this method.
        if (view.getId() == R.id.id_confirm) {
            if (iSimpleEditClickListener != null) {
                iSimpleEditClickListener.onSure();
            }
        }
        dismiss();
    }

    /**
     * Collects dialog options with these defaults: bold title, cancel on outside touch, no icon
     * (-1) and no length limit (0). Each setter returns the builder for chaining, and build
     * creates a new dialog from the current values.
     */
    public static class BaseBuilder{
        protected Context mContext;
        protected String title,content,contentHint;
        protected  String confirmBtnTxt;
        protected int height, logResourceId = -1,contentLimit;
        protected ISimpleEditClickListener clickListener;
        protected boolean mTitlebold = true,mCanceledOnTouchOutside = true, mBackDoCancel;

        public BaseBuilder(Context context){
            mContext = context;
        }
        public BaseBuilder setTitle(String title){
            this.title = title;
            return this;
        }

        public BaseBuilder setLogoResource(int logoResource){
            this.logResourceId = logoResource;
            return this;
        }

        public BaseBuilder setTitlebold(boolean bold){
            this.mTitlebold = bold;
            return this;
        }

        public BaseBuilder setHeight(int height){
            this.height = height;
            return this;
        }

        public BaseBuilder setContent(String content){
            this.content = content;
            return this;
        }

        public BaseBuilder setContentHint(String content){
            this.contentHint = content;
            return this;
        }
        public BaseBuilder setContentLimit(int limit){
            this.contentLimit = limit;
            return this;
        }
        public BaseBuilder setConfirmTxt(String txt){
            this.confirmBtnTxt =txt;
            return this;
        }

        public BaseBuilder setClickListener(ISimpleEditClickListener listener){
            this.clickListener = listener;
            return this;
        }

        /**
         * 点击空白区域是否关闭弹窗
         */
        public BaseBuilder setCanceledOnTouchOutside(boolean cancel){
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public BaseBuilder setBackDoCancel(boolean cancel){
            mBackDoCancel = cancel;
            return this;
        }

        public SimpleEditDialog build(){
            return new SimpleEditDialog(mContext, clickListener, title, content, contentHint,contentLimit,confirmBtnTxt, logResourceId, mTitlebold, mCanceledOnTouchOutside, mBackDoCancel);
        }
    }
    /**
     * Leading and trailing whitespace is removed, so input made only of spaces yields an empty
     * string.
     */
    public String getContent(){
        return contentTxt.getText().toString().trim();
    }
    @Override
    public int setPosition() {
        return Gravity.CENTER;
    }
}
