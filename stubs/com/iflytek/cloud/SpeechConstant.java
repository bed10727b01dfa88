// Stand-in for the iFlytek MSC SDK's SpeechConstant (not served): names of recognizer parameters.
package com.iflytek.cloud;

public final class SpeechConstant {
    public static final String RESULT_TYPE = "result_type";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";

    private SpeechConstant() {
    }
}
