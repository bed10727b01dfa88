// Stand-in for the iFlytek MSC SDK's RecognizerDialog (not served): this build has no speech engine, so the
// InitListener hears ErrorCode.ERROR_ENGINE_NOT_INSTALLED, and show() opens a plain dialog that says speech
// input is not available and reports the same error to the listener as a SpeechError.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
    private static final String NO_ENGINE = "语音识别不可用 (speech recognition is not available)";

    private final Context context;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        this.context = context;
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(ErrorCode.ERROR_ENGINE_NOT_INSTALLED));
        }
    }

    /** There is no engine to configure. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage(NO_ENGINE).setPositiveButton(android.R.string.ok, null).show();
        if (listener != null) {
            listener.onError(new SpeechError(ErrorCode.ERROR_ENGINE_NOT_INSTALLED, NO_ENGINE));
        }
    }
}
