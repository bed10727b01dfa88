/*
 * Receives the outcome of a request sent by DeviceAuthorizer and reports it as an
 * AuthorizationResult to the callback stored on the originating AppAuthRequest. The library's
 * onRequestSucceeded and onRequestFailed cast the result and delegate to onResult and onError.
 */
package com.calrovia.android.auth;

import android.util.Log;

import com.calrovia.android.api.callback.AuthorizationCallback;
import com.calrovia.android.api.enums.AuthorizationResult;
import com.calrovia.android.api.enums.AuthorizationType;
import com.calrovia.android.request.AppAuthRequest;
import com.calrovia.android.request.AppAuthResponse;
import com.calrovia.weidong.lzsimplenetlibs.net.callback.RequestCallback;
import com.calrovia.weidong.lzsimplenetlibs.request.RequestResult;

/**
 * 鉴权请求结果监听
 */
class AuthorizeResultListener implements RequestCallback {

    /**
     * Authorizer that created this listener, used only to save an access record after a successful
     * device authorization.
     */
    final DeviceAuthorizer manager;

    AuthorizeResultListener(DeviceAuthorizer manager) {
        this.manager = manager;
    }

    public void onError(int resultCode, String message, AppAuthResponse result) {
        Log.i(getClass().getSimpleName(), "authorize error code=" + resultCode + ", msg=" + message);
        // With no response there is no request to read a callback from, so the caller is not
        // notified.
        if (result == null) {
            return;
        }
        AppAuthRequest appAuthRequest = (AppAuthRequest) result.getRequest();
        if (appAuthRequest != null && appAuthRequest.getCallback() != null) {
            appAuthRequest.getCallback().callback(AuthorizationResult.valueOf(result.getAuthResult()));
        }
    }
    @Override
    public void onRequestFailed(int resultCode, String message, RequestResult result) {
        // The cast assumes an AppAuthResponse; any other RequestResult type throws
        // ClassCastException.
        onError(resultCode, message, (AppAuthResponse) result);
    }
    public void onResult(AppAuthResponse result) {
        AppAuthRequest appAuthRequest = (AppAuthRequest) result.getRequest();
        // Unlike onError there is no null check; authorize sets the callback before every send.
        AuthorizationCallback callback = appAuthRequest.getCallback();
        AuthorizationResult authResult = AuthorizationResult.valueOf(result.getAuthResult());
        // The record is saved before the callback runs, so a callback that authorizes the same MAC
        // again takes the cached path.
        if (authResult == AuthorizationResult.SUCCESS
                && appAuthRequest.getAuthType() == AuthorizationType.DEVICE) {
            this.manager.saveAccessRecord(appAuthRequest.getMac());
        }
        callback.callback(authResult);
    }

    @Override
    public void onRequestSucceeded(RequestResult requestResult) {
        onResult((AppAuthResponse) requestResult);
    }
}
