/*
 * ClickableSpan for policy links in text. It draws in a given color without underline, or with the
 * default link style when the color is 0. A click opens the privacy web screen through ARouter
 * with a type picked by the which key, and FastClickUtil drops rapid repeat clicks.
 */
package com.velrezo.common.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velrezo.common.constants.Constants;

/**
 * 自定义ClickableSpan,强化多次处理，防止重复点击时，快速跳转多个相同Activity
 */
public class MyClickableSpan extends ClickableSpan {
 	 /**
 	  * 0 means no custom color, so updateDrawState keeps the default link styling.
 	  */
 	 private int mColor=0;

    private static final String TAG = "MyClickableSpan";

	private String which;
 
	 public MyClickableSpan(int mColor,String which) {
		 this.mColor=mColor;
		 this.which = which;
	 }
	  
	 @Override
	 public void updateDrawState(TextPaint ds) {
	 	 if (mColor == 0) {
             super.updateDrawState(ds);
		 } else {
             ds.setColor(mColor);
             ds.setUnderlineText(false);
		 }
         ds.clearShadowLayer();
	 }
 

	 @Override
	 public void onClick(View view) {
		 if (FastClickUtil.isFastClick()) {
		 	return;
		 }
      // "privacy_user" opens type 2 and "term_user" opens type 1; any other key does nothing.
      switch (which) {
          case "privacy_user":
                    ARouter.getInstance().build(Constants.PRIVACY_WEB_ACTIVITY).withInt(Constants.KEY_PRIVACY_WEB_TYPE,2).navigation();
              break;
          case "term_user":
                    ARouter.getInstance().build(Constants.PRIVACY_WEB_ACTIVITY).withInt(Constants.KEY_PRIVACY_WEB_TYPE,1).navigation();
              break;
      }
	 }
 }
