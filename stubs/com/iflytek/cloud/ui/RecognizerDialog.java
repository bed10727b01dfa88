// Stand-in for the iFlytek MSC SDK's RecognizerDialog (not served): this build has no speech engine, so the
// InitListener hears ErrorCode.ERROR_ENGINE_NOT_INSTALLED, and show() opens a dialog that takes what would be
// said as typed text: OK hands the listener the recogniser's JSON result of it, its words and numbers each a
// word ({"ws":[{"cw":[{"w":...}]}, ...]}); cancelling, or saying nothing, reports the error as a SpeechError.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        EditText said = new EditText(context);
        new AlertDialog.Builder(context).setTitle(NO_ENGINE + "：请输入要说的话").setView(said)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    JSONArray ws = new JSONArray();
                    Matcher word = Pattern.compile("\\d+(\\.\\d+)?|[^\\d\\s]+").matcher(said.getText());
                    while (word.find()) {
                        try {
                            ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word.group()))));
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    if (listener != null && ws.length() > 0) {
                        listener.onResult(new RecognizerResult("{\"ws\":" + ws + "}"), true);
                    } else if (listener != null) {
                        listener.onError(new SpeechError(ErrorCode.ERROR_ENGINE_NOT_INSTALLED, NO_ENGINE));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.onError(new SpeechError(ErrorCode.ERROR_ENGINE_NOT_INSTALLED, NO_ENGINE));
                    }
                }).show();
    }
}
