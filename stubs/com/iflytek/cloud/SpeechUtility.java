// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, a vendor SDK with native engines that no registry
// serves): a cloud speech service, not rebuilt. There is no engine to set up with the app id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
