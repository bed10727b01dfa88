package com.velrezo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain progress dialog with one line of text, shown while a device connects or disconnects.
 */
public class DisConnectDialog extends Dialog {

    private final TextView messageView;

    public DisConnectDialog(Context context, int theme) {
        super(context, theme);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }
}
