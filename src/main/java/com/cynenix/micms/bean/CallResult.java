/*
 * Holds the outcome of a call as a mutable bean: an integer code, an error message, and a
 * SuccessResult with device details. No field is checked, so unset fields stay 0 or null.
 */
package com.cynenix.micms.bean;

/**
 * 成功或失败的结果数据实体
 */
public class CallResult {
    private int mCode;
    private String mErrorMsg;
    private SuccessResult mSuccessResult;

    public int getCode() {
        return mCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public SuccessResult getSuccessResult() {
        return mSuccessResult;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public void setSuccessResult(SuccessResult successResult) {
        mSuccessResult = successResult;
    }
}
