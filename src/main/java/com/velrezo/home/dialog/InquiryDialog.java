/*
 * Shows a full-width dialog anchored to the bottom of the screen with an inquiry ratio, count,
 * time and two prices, plus two inquiry actions and a close icon. BaseBuilder collects the texts,
 * the listener and the cancel flags, and build() passes them to the private constructor. The
 * constructor configures the window first and then inflates and fills the layout. Clicks on either
 * action or the close icon are forwarded to IInquiryClickListener and always dismiss the dialog.
 * The back key reports onClose only when back-do-cancel was enabled.
 */
package com.velrezo.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrezo.home.R;
import com.velrezo.home.dialog.listener.IInquiryClickListener;

public class InquiryDialog extends Dialog implements View.OnClickListener {

   private final String TAG = "SimpleDialog";
   private Context mContext;
   private IInquiryClickListener iInquiryClickListener;
   /**
    * Defaults to true here, but the constructor always overwrites it with the builder's value,
    * which also defaults to true.
    */
   private boolean mCanceledOnTouchOutside = true;
   /**
    * When true, a back press also reports onClose to the listener. It is false by default, so back
    * alone only cancels the dialog.
    */
   private boolean mBackDoCancel;

   private InquiryDialog(@NonNull Context context, IInquiryClickListener listener, String inquiryRatio,
                         String inquiryNum, String inquiryTime, String inquiry1Price, String inquiry2Price,
                         boolean canceledOnTouchOutside, boolean backDoCancel) {
      super(context);
      this.mContext = context;
      this.iInquiryClickListener = listener;
      this.mCanceledOnTouchOutside = canceledOnTouchOutside;
      this.mBackDoCancel = backDoCancel;
      // Order matters: createWindow calls requestFeature, which Android only accepts before
      // content is added, so it must run before initView calls setContentView.
      createWindow();
      initView( inquiryRatio, inquiryNum, inquiryTime, inquiry1Price, inquiry2Price);
   }

   /**
    * 创建窗口与大小
    */
   private void createWindow() {
      Window window = getWindow();
      window.requestFeature(Window.FEATURE_NO_TITLE);//除去Dialog的Title
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度为屏幕宽度
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度随内容
      layoutParams.windowAnimations = R.style.BottomInAndOutStyle;//添加动画
      layoutParams.gravity = Gravity.BOTTOM;//底部
      window.setAttributes(layoutParams);
      //使页面的dialog的宽度可以全屏
      window.setBackgroundDrawableResource(android.R.color.transparent);
   }

   /**
    * 初始化页面信息
    */
   public void initView(String inquiryRatio,String inquiryNum,String inquiryTime,String inquiry1Price,String inquiry2Price) {
      setContentView(R.layout.inquiry_dialog);
      // Applied from the flag captured at construction. Tapping outside then cancels the dialog
      // without any listener callback, since no cancel listener is set here.
      setCanceledOnTouchOutside(mCanceledOnTouchOutside);
      ImageView ivClose = findViewById(R.id.iv_close);
      TextView tvInquiryRatio = findViewById(R.id.tv_inquiryRatio);
      TextView tvInquiryNum = findViewById(R.id.tv_totalInquiryNum);
      TextView tvInquiryTime = findViewById(R.id.tv_inquiryTime);
      TextView tvInquiry1Price = findViewById(R.id.tv_inquiry1Price);
      TextView tvInquiry1 = findViewById(R.id.tv_inquiry1);
      TextView tvInquiry2Price = findViewById(R.id.tv_inquiry2Price);
      TextView tvInquiry2 = findViewById(R.id.tv_inquiry2);

      // TextUtils.isEmpty is true for both null and "", so an unset builder value leaves whatever
      // text the layout defines for that view.
      if (!TextUtils.isEmpty(inquiryRatio))
         tvInquiryRatio.setText(inquiryRatio);
      if (!TextUtils.isEmpty(inquiryNum))
         tvInquiryNum.setText(inquiryNum);
      if (!TextUtils.isEmpty(inquiryTime))
         tvInquiryTime.setText(inquiryTime);
      if (!TextUtils.isEmpty(inquiry1Price))
         tvInquiry1Price.setText(inquiry1Price);
      if (!TextUtils.isEmpty(inquiry2Price))
         tvInquiry2Price.setText(inquiry2Price);
      // The price views only receive text; just the close icon and the two action views are wired
      // to onClick.
      ivClose.setOnClickListener(this);
      tvInquiry1.setOnClickListener(this);
      tvInquiry2.setOnClickListener(this);
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      //若监听回调存在，且物理返回键触发事件开启，则触发
      if (iInquiryClickListener != null & mBackDoCancel) {
         iInquiryClickListener.onClose();
      }
   }

   /**
    * 处理点击事件
    */
   @Override
   public void onClick(View v) {
      int vId = v.getId();
      // Each branch checks the listener on its own, so a dialog built without one still closes on
      // any click.
      if (vId == R.id.tv_inquiry1) {
         if (iInquiryClickListener != null)
            iInquiryClickListener.onPictureInquiry();
      } else if (vId == R.id.tv_inquiry2) {
         if (iInquiryClickListener != null)
            iInquiryClickListener.onPhoneInquiry();
      } else if (vId == R.id.iv_close) {
         if (iInquiryClickListener != null)
            iInquiryClickListener.onClose();
      }
      // Reached for every click after the callback, so listener code runs while the dialog is
      // still showing.
      dismiss();
   }

   /**
    * 创建Dialog对象
    */
   public static class BaseBuilder {
      protected Context mContext;

      protected IInquiryClickListener clickListener;//监听回调

      protected boolean mCanceledOnTouchOutside = true;//背景触碰关闭
      protected boolean mBackDoCancel;//物理返回键关闭

      protected String inquiryRatio;
      protected String inquiryNum;
      protected String inquiryTime;
      protected String inquiry1Price;
      protected String inquiry2Price;

      public BaseBuilder(Context mContext) {
         this.mContext = mContext;
      }

      public BaseBuilder setInquiryRatio(String inquiryRatio) {
         this.inquiryRatio = inquiryRatio;
         return this;
      }

      public BaseBuilder setInquiryNum(String inquiryNum) {
         this.inquiryNum = inquiryNum;
         return this;
      }

      public BaseBuilder setInquiryTime(String inquiryTime) {
         this.inquiryTime = inquiryTime;
         return this;
      }

      public BaseBuilder setInquiry1Price(String inquiry1Price) {
         this.inquiry1Price = inquiry1Price;
         return this;
      }

      public BaseBuilder setInquiry2Price(String inquiry2Price) {
         this.inquiry2Price = inquiry2Price;
         return this;
      }

      public BaseBuilder setClickListener(IInquiryClickListener clickListener) {
         this.clickListener = clickListener;
         return this;
      }

      /**
       * 控制背景触碰关闭
       */
      public BaseBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
         mCanceledOnTouchOutside = canceledOnTouchOutside;
         return this;
      }

      /**
       * 控制物理返回键关闭
       */
      public BaseBuilder setBackDoCancel(boolean backDoCancel) {
         mBackDoCancel = backDoCancel;
         return this;
      }

      public InquiryDialog build() {
         return new InquiryDialog(mContext,
               clickListener, inquiryRatio,
               inquiryNum, inquiryTime,
               inquiry1Price, inquiry2Price,
               mCanceledOnTouchOutside, mBackDoCancel);
      }
   }
}
