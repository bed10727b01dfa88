/*
 * Reads the default display's metrics once, at construction. Screen size, orientation, density, a
 * scale unit and dialog window sizes are all derived from that one snapshot.
 */
package com.cynenix.micms.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示模块相关工具
 */
public class DisplayHelper {

	private Context context;
	private WindowManager windowManager;
	private DisplayMetrics metrics;
	
	public DisplayHelper(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		// Metrics are captured only here, so no getter reflects a later rotation until a new
		// DisplayHelper is built.
		windowManager.getDefaultDisplay().getMetrics(metrics);
	}

	public int getWidthInUnits(Context context) {
		// Gives the pixel width in whole units, truncated. A 480-wide portrait phone has a unit of
		// 6, so the result is 80. An 800x480 landscape screen gives 800/6, truncated to 133.
		return (int) (getScreenWidth() / getUnitSize());
	}

	public void setDialogSize(Dialog dialog) {
		if (dialog != null) {
			Window window = dialog.getWindow();
			// Sets the dialog to 96% of the screen width and 82% of its height, each truncated. On
			// 1080x1920 that is 1036x1574.
			window.setLayout((int)(metrics.widthPixels * 0.96), (int) (metrics.heightPixels * 0.82));
		}
	}

	/**
	 * 设置Dialog宽度 通用方法
	 * @param dialog
	 */
	public void setDialogWidth(Dialog dialog) {
		if (dialog != null) {
			Window window = dialog.getWindow();
			window.setLayout((int)(metrics.widthPixels * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * 屏幕是否横屏
	 * @return true 横， false 纵
	 */
	public boolean isLandscape() {
		return getScreenWidth() > getScreenHeight();
	}

	/**
	 * 屏幕像素的宽
	 */
	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	/**
	 * 屏幕像素的高
	 */
	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	/**
	 * 单位尺寸
	 */
	public float getUnitSize() {
		int base;
		if (isLandscape()) {
			base = getScreenHeight();
		} else {
			base = getScreenWidth();
		}

		float unitSize;
		// The base is the shorter side. A base of 480 gives 480/80 = 6, and a base of 1080 gives
		// 1080/110, about 9.82.
		if (base < 600) {
			// 一般手机
			unitSize = base / 80f;
		} else {
			// 平板
			unitSize = base / 110f;
		}
		return unitSize;
	}

	/** 获取屏幕像素密度 */
	public float getDensity() {
		return metrics.density;
	}
}
