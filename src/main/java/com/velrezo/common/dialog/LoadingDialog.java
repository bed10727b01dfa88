package com.velrezo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velrezo.common.R;

/**
 * Loading dialog: a spinning ring with a message, which ends in a check mark or an X with a
 * result message and then closes itself.
 */
public class LoadingDialog extends Dialog {

    private final LoadingView loadingView;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.common_dialog_loading);
        setCanceledOnTouchOutside(false);
        loadingView = findViewById(R.id.loading_view);
        messageView = findViewById(R.id.tv_message);
    }

    public static LoadingDialog showDialog(Context context, String msg) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(msg);
        return dialog;
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    @Override
    public void show() {
        loadingView.reset();
        loadingView.startLoading();
        super.show();
    }

    /**
     * Shows msg with a check mark; closes delay ms after the mark is drawn.
     */
    public void setSuccess(String msg, int delay, OnAnimEndListener listener) {
        setMessage(msg);
        loadingView.setSuccess(() -> onResult(delay, listener));
    }

    /**
     * Shows msg with an X; closes delay ms after the X is drawn.
     */
    public void setFailed(String msg, int delay, OnAnimEndListener listener) {
        setMessage(msg);
        loadingView.setFailed(() -> onResult(delay, listener));
    }

    private void onResult(int delay, OnAnimEndListener listener) {
        if (listener != null) {
            listener.onAnimEnd(this);
        }
        loadingView.postDelayed(() -> {
            if (isShowing()) {
                dismiss();
            }
            if (listener != null) {
                listener.onDismiss(this);
            }
        }, delay);
    }

    public interface OnAnimEndListener {
        void onAnimEnd(LoadingDialog dialog);

        void onDismiss(LoadingDialog dialog);
    }
}
