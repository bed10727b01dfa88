package com.velrezo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.velrezo.common.R;

/**
 * Dialog without a title bar whose window sits where the subclass's setPosition() says.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * Places the window: four fifths of the screen width at the gravity of setPosition().
     */
    protected void createWindow(Context context) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(setPosition());
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        window.setAttributes(params);
    }

    /**
     * The Gravity of the dialog's window.
     */
    public abstract int setPosition();
}
