/*
 * Authorizes requests over the network and, for device authorizations, caches a success in shared
 * preferences until the end of the local day. authorize checks isAccessValid first and answers
 * SUCCESS at once if a record is still valid. Otherwise it sends an AppAuthRequest whose
 * AuthorizeResultListener calls saveAccessRecord on success.
 */
package com.calrovia.android.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calrovia.android.api.AuthorizationService;
import com.calrovia.android.api.callback.AuthorizationCallback;
import com.calrovia.android.api.enums.AuthorizationResult;
import com.calrovia.android.api.enums.AuthorizationType;
import com.calrovia.android.api.model.AuthorizeRequest;
import com.calrovia.android.api.util.StringUtils2;
import com.calrovia.android.crypto.DesCipher;
import com.calrovia.android.request.AppAuthRequest;
import com.calrovia.android.request.TimezoneRequest;
import com.calrovia.weidong.lzsimplenetlibs.common.AppContextHolder;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DeviceAuthorizer implements AuthorizationService {

    /**
     * Copied into each AppAuthRequest; these stay null until setAppInfo is called.
     */
    private String appId;
    private String appSecret;

    final void saveAccessRecord(String mac) {
        // The record stays valid until the end of the current day
        Calendar nowCal = new GregorianCalendar();
        nowCal.set(Calendar.HOUR_OF_DAY, 23);
        nowCal.set(Calendar.MINUTE, 59);
        nowCal.set(Calendar.SECOND, 59);
        nowCal.set(Calendar.MILLISECOND, 999);

        // The encrypted text holds the MAC together with the expiry in epoch milliseconds; a call
        // at 10:15 yields 23:59:59.999 of that day in the default time zone.
        String accessTxt = DesCipher.encrypt("", mac + "" + nowCal.getTimeInMillis());
        // commit writes synchronously, so an immediately following isAccessValid sees the record.
        AppContextHolder.getContext().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString(buildAccessKey(mac), accessTxt).commit();
    }

    /**
     * True only while a decryptable record for this MAC has an expiry at or after now. A missing
     * or expired record returns false without clearing, and a malformed one clears the file.
     */
    private Boolean isAccessValid(String mac) {
        Boolean isValid = false;
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("", Context.MODE_PRIVATE);

        try {
            String accessTxt = prefs.getString(buildAccessKey(mac), null);
            if (StringUtils2.isEmpty(accessTxt)) {
                return isValid;
            }
            accessTxt = DesCipher.decrypt("", accessTxt);
            if (StringUtils2.isEmpty(accessTxt) || !accessTxt.contains(mac) || !accessTxt.contains("")) {
                // clear empties every entry in this preferences file, not only this MAC's key.
                prefs.edit().clear().commit();
                return isValid;
            }
            String[] strings = accessTxt.split("");
            String timeStr = strings[1];
            if (StringUtils2.isEmpty(timeStr)) {
                prefs.edit().clear().commit();
                return isValid;
            }
            long time = Long.parseLong(timeStr);
            // Example: an expiry of 23:59:59.999 checked at 18:00 gives a negative difference and
            // passes; checked the next morning it is positive and fails.
            long milliSeconds = System.currentTimeMillis() - time;
            if (milliSeconds <= 0) {
                isValid = true;
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
            prefs.edit().clear().commit();
        }
        return isValid;
    }

    private String buildAccessKey(String mac) {
        return "ACCESS_CONTROL_FOR_DEVICE_" + mac;
    }

    @Override
    public void authorize(AuthorizeRequest request, AuthorizationCallback callback) {
        AppAuthRequest appAuthRequest = new AppAuthRequest(request, appId, appSecret);
        // If it has been authorize successfully today then it no need to request again.
        if (appAuthRequest.getAuthType() == AuthorizationType.DEVICE
                && StringUtils2.isNotEmpty(appAuthRequest.getMac())
                && isAccessValid(appAuthRequest.getMac())) {
            // On this path the callback is answered synchronously and no request or listener is
            // created.
            callback.callback(AuthorizationResult.SUCCESS);
            return;
        }
        // Must precede send, because AuthorizeResultListener reads the callback back from the
        // request.
        appAuthRequest.setCallback(callback);
        appAuthRequest.send(new AuthorizeResultListener(this));
    }

    @Override
    public void setAppInfo(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public void setUserInfo(String appUserID, String authCode) {
        TimezoneRequest request = new TimezoneRequest(appUserID, authCode);
        // No listener is supplied, so this class does not observe the outcome.
        request.send(null);
    }

}
