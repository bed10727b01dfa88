// Stand-in for the iFlytek MSC SDK's InitListener (not served): hears whether a recognizer could start.
package com.iflytek.cloud;

public interface InitListener {
    /** code: ErrorCode.SUCCESS, or an error code. */
    void onInit(int code);
}
