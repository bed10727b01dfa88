/*
 * Wraps any request failure in one exception type that carries a diagnostic message and a message
 * for the user. handle sorts a throwable by its class, with the first match winning, and picks the
 * user text to match. An ApiException is returned unchanged, so an already handled failure is not
 * wrapped twice.
 */
package com.velrezo.common.network;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * A failed request: errMessage is what went wrong, showMessage the text for the user.
 */
public class ApiException extends Exception {
    private final String errMessage;
    private final String showMessage;

    public ApiException(Throwable cause, String showMessage) {
        super(cause);
        // cause must not be null. When its message is null, the user text also serves as
        // errMessage.
        this.errMessage = cause.getMessage() == null ? showMessage : cause.getMessage();
        this.showMessage = showMessage;
    }

    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            // The HTTP status is put into the text, so a 500 reply yields the server-error text
            // ending in (500).
            return new ApiException(e, "服务器异常(" + ((HttpException) e).code() + ")");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, "网络连接失败,请检查网络");
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, "网络连接超时,请稍后重试");
        }
        if (e instanceof JsonParseException) {
            return new ApiException(e, "数据解析错误,请稍后重试");
        }
        return new ApiException(e, "网络异常,请稍后重试");
    }

    public String getErrMessage() {
        return errMessage;
    }

    public String getShowMessage() {
        return showMessage;
    }
}
