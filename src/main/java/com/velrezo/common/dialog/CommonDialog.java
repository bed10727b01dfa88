package com.velrezo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velrezo.common.R;

/**
 * Dialog showing a layout of the caller's, which fills it in through ViewClick; shown at the bottom
 * or in the center.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int layoutId, boolean cancelable, ViewClick viewClick) {
        super(context, R.style.CommonDialog);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        viewClick.viewClick(view);
    }

    /**
     * Shows the dialog at the bottom, full width.
     */
    public void setBottomLocation() {
        showAt(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows the dialog in the center.
     */
    public void setCenterLocationNew() {
        showAt(Gravity.CENTER, getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5);
    }

    private void showAt(int gravity, int width) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    public boolean isShow() {
        return isShowing();
    }

    public interface ViewClick {
        void viewClick(View view);
    }
}
