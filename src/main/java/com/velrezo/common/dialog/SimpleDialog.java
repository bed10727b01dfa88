/*
 * Builds a center-placed dialog with an optional title, logo and body text above confirm and
 * cancel buttons. BaseBuilder gathers the settings and build hands them all to the private
 * constructor, which stores the listener and the outside-touch and Back flags, calls createWindow
 * and then initView to fill the layout. Button presses go through onClick to
 * ISimpleClickListener's onSure or onCancel and then dismiss the dialog, while Back closes it
 * through the base Dialog and may report onCancel.
 */
package com.velrezo.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrezo.common.R;
import com.velrezo.common.dialog.listener.ISimpleClickListener;

/**
 * SimpleDialog (点击之后消失)
 */
public class SimpleDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Center-placed confirm/cancel dialog that closes after either button. It is created only
     * through BaseBuilder.
     */
    private final String TAG = SimpleDialog.class.getSimpleName();

    private TextView titleTxt;
    private TextView contentTxt;
    private Button mPositiveBtn;
    private Button mNegativeBtn;

    //点击事件监听接口
    private ISimpleClickListener iSimpleClickListener;

    /**
     * The true initializer only holds until the constructor copies in the builder's value.
     */
    private boolean mCanceledOnTouchOutside = true;

    //按返回键关闭dialog时是否回调onCancel
    private boolean mBackDoCancel;

    private Context mContext;

    private SimpleDialog(Context context,
                         ISimpleClickListener clickListener,
                         String title,
                         String content, String confirmBtnTxt, String cancelBtnTxt, int logResourceId, boolean titleBold, boolean isCanceledOnTouchOutside, boolean backDoCancel) {
        super(context);
        mContext = context;
        this.iSimpleClickListener = clickListener;
        // These fields must be set before initView, which applies mCanceledOnTouchOutside.
        this.mCanceledOnTouchOutside = isCanceledOnTouchOutside;
        this.mBackDoCancel = backDoCancel;
        // createWindow, inherited from BaseDialog, runs before initView sets the content view and
        // looks up the child views.
        createWindow(context);
        initView(title, content, confirmBtnTxt, cancelBtnTxt, logResourceId, titleBold);

    }

    /**
     * 初始化控件
     */
    public void initView(String title, String content, String confirmBtnTxt, String cancelBtnTxt, int logResourceId, boolean titleBold) {
        setContentView(R.layout.common_simple_dialog);
        setCanceledOnTouchOutside(mCanceledOnTouchOutside);

        titleTxt = findViewById(R.id.title);
        contentTxt = findViewById(R.id.content);

        // An empty or null title leaves the title view at the layout's own visibility.
        if (!TextUtils.isEmpty(title)) {
        titleTxt.setText(title);
        titleTxt.setVisibility(View.VISIBLE);
        }
        // The bold flag applies whether or not a title was given, keeping the current font family
        // and only switching its style.
        titleTxt.setTypeface(Typeface.create(titleTxt.getTypeface(), titleBold ? Typeface.BOLD : Typeface.NORMAL));
        // The builder's default of -1 means no logo. Any other id becomes the drawable on the left
        // side of the title, at its own size.
        if (logResourceId != -1) {
            titleTxt.setCompoundDrawablesWithIntrinsicBounds(logResourceId, 0, 0, 0);
        }

        // Content is set with no check, so a null or empty value leaves the body text empty.
        contentTxt.setText(content);

        mPositiveBtn = findViewById(R.id.id_confirm);
        mNegativeBtn = findViewById(R.id.id_cancel);


        // A null text keeps the layout's default button label.
        if (confirmBtnTxt != null) {
            mPositiveBtn.setText(confirmBtnTxt);
        }
        if (cancelBtnTxt != null) {
            mNegativeBtn.setText(cancelBtnTxt);
        }

        mPositiveBtn.setOnClickListener(this);
        mNegativeBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The dialog closes first. onCancel follows only if a listener exists and back-cancel was
        // requested.
        super.onBackPressed();
        if (iSimpleClickListener != null & mBackDoCancel) {
            iSimpleClickListener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so any other id just falls through to
        // dismiss.
        int id = v.getId();
        if (id == R.id.id_confirm) {
            // The listener runs before dismiss(), while the dialog is still showing.
            if (iSimpleClickListener != null) {
                iSimpleClickListener.onSure();
            }
        } else if (id == R.id.id_cancel) {
            if (iSimpleClickListener != null) {
                iSimpleClickListener.onCancel();
            }
        }

        //都需要做关闭弹框处理
        this.dismiss();
    }

    @Override
    public int setPosition() {
        // Position requested by BaseDialog for this dialog.
        return Gravity.CENTER;
    }

    /**
     * Each setter returns the same builder so calls can be chained, and nothing is checked until
     * build.
     */
    public static class BaseBuilder {
        protected ISimpleClickListener clickListener;

        protected String content;
        protected String confirmBtnTxt;
        protected String cancelBtnTxt;
        protected String title;
        protected int height;
        protected Context mContext;
        /**
         * Defaults: logo −1, bold title, close on outside touch, and no onCancel on Back.
         */
        protected int logResourceId = -1;
        protected boolean mTitlebold = true;
        protected boolean mCanceledOnTouchOutside = true;

        //按返回键关闭dialog时是否回调onCancel
        protected boolean mBackDoCancel;

        /**
         * The caller's context is kept as given and becomes the dialog's context in build.
         */
        public BaseBuilder(Context context) {
            this.mContext = context;
        }

        public BaseBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Passing -1 here restores the no-logo default.
         */
        public BaseBuilder setLogoResource(int resourceId) {
            this.logResourceId = resourceId;
            return this;
        }

        public BaseBuilder setTitlebold(boolean bold) {
            this.mTitlebold = bold;
            return this;
        }

        public BaseBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public BaseBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public BaseBuilder setConfirmTxt(String text) {
            this.confirmBtnTxt = text;
            return this;
        }

        public BaseBuilder setCancelTxt(String text) {
            this.cancelBtnTxt = text;
            return this;
        }

        public BaseBuilder setClickListener(ISimpleClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * With true, a touch outside the dialog closes it. This goes through
         * setCanceledOnTouchOutside in initView, not through the button listener.
         */
        public BaseBuilder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            this.mCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        /**
         * With true, Back both closes the dialog and calls the listener's onCancel. With the
         * default false, Back closes it without a callback.
         */
        public BaseBuilder setBackDoCancel(boolean cancel) {
            this.mBackDoCancel = cancel;
            return this;
        }

        /**
         * Every call creates a new dialog from the current builder values.
         */
        public SimpleDialog build() {
            // The arguments are positional and must follow the constructor's order. For example,
            // the three trailing booleans are title bold, outside-touch cancel and Back-cancel,
            // and swapping two of them would compile but change behavior.
            return new SimpleDialog(mContext,
                    clickListener,
                    title,
                    content, confirmBtnTxt, cancelBtnTxt, logResourceId, mTitlebold, mCanceledOnTouchOutside, mBackDoCancel);
        }


    }

}
