/*
 * Persists the signed-in user's profile, token, location and flags in the SharedPreferences file
 * userinfo_sp_info behind a lazily created singleton, and passes login and authentication changes
 * on to registered listeners. Each getter reads straight from storage with no cache, so a value
 * written by a setter is visible at once to any caller. Only setIsLogin and setIsAuth notify
 * listeners; every other setter just writes. Listeners are called synchronously on the thread that
 * calls those two setters.
 */
package com.velrezo.common.sp;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.velrezo.common.proxy.userclient.ISettingChangeListener;

import java.util.LinkedList;
import java.util.List;

public class UserInfoSPManager {

    /**
     * Each literal is the key stored on disk, so editing one leaves values saved under the old
     * text unreachable after an update.
     */
    private static String ISLOGIN = "isLogin";
    private static String IS_MEDICAL_CASE = "IS_MEDICAL_CASE";
    private static String ISAUTH = "isAuth";
    private static String NICKNAME = "nickName";
    private static String MOBILE = "mobile";
    private static String HXUSERNAME = "hxUserName";
    private static String USERID = "userId";
    private static String VIP = "VIP";
    private static String HEADPHOTO = "headPhoto";
    private static String CITYNAME = "cityName";
    private static String AUTHORIZATION = "uthorization";
    private static String DOCTOR_NAME = "DOCTOR_NAME";
    private static String DOCTOR_HEAD = "DOCTOR_HEAD";
    private static String CITYID = "cityId";
    private static String LONGITUDE = "longitude";
    private static String LATITUDE = "latitude";
    private static final String SINGLE_LOGIN_EXCEPTION = "SINGLE_LOGIN_EXCEPTION";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile UserInfoSPManager instance;
    private SPUtils settingInfoUtil;
    /**
     * Held only in memory, so registrations do not survive a process restart and clear() does not
     * touch them.
     */
    private List<ISettingChangeListener> loginChangeListeners;

    private UserInfoSPManager() {
        settingInfoUtil = SPUtils.getInstance("userinfo_sp_info");
        loginChangeListeners = new LinkedList<>();
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * stops two threads that both saw null from each creating one.
     */
    public static UserInfoSPManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoSPManager.class) {
                if (instance == null) {
                    instance = new UserInfoSPManager();
                }
            }
        }
        return instance;
    }

    public void addListener(ISettingChangeListener listener) {
        // Null, and a listener already present by equals, are ignored, so each registered listener
        // hears a change once.
        if (listener != null && !loginChangeListeners.contains(listener)) {
            loginChangeListeners.add(listener);
        }
    }

    public void removeListener(ISettingChangeListener listener) {
        loginChangeListeners.remove(listener);
    }

    /**
     * Calls listeners in registration order on the caller's thread.
     */
    private void notifyChange(ISettingChangeListener.SettingType settingType) {
        for (ISettingChangeListener listener : loginChangeListeners) {
            listener.onSettingChange(settingType);
        }
    }

    public boolean getIsLogin() {
        return settingInfoUtil.getBoolean(ISLOGIN);
    }

    /**
     * The value is saved before notifying, so a listener that calls getIsLogin sees the new state;
     * listeners are told even when the value did not change.
     */
    public void setIsLogin(boolean isLogin) {
        settingInfoUtil.put(ISLOGIN, isLogin);
        if (isLogin) {
            notifyChange(ISettingChangeListener.SettingType.LOGIN);
        } else {
            notifyChange(ISettingChangeListener.SettingType.UN_LOGIN);
        }
    }

    public boolean isMedicalCase() {
        return settingInfoUtil.getBoolean(IS_MEDICAL_CASE);
    }

    public void setMedicalCase(boolean medicalCase) {
        settingInfoUtil.put(IS_MEDICAL_CASE, medicalCase);
    }

    /**
     * Returns -1 when never set, since that is SPUtils.getInt's default.
     */
    public int getIsAuth() {
        return settingInfoUtil.getInt(ISAUTH);
    }

    public void setIsAuth(int isAuth) {
        settingInfoUtil.put(ISAUTH, isAuth);
        // Only 0 means not authenticated; any other value, such as 1 or -1, sends AUTHENTICATION.
        if (isAuth == 0) {
            notifyChange(ISettingChangeListener.SettingType.UN_AUTHENTICATION);
        } else {
            notifyChange(ISettingChangeListener.SettingType.AUTHENTICATION);
        }
    }

    public String getNickName() {
        return settingInfoUtil.getString(NICKNAME);
    }

    public void setNickName(String nickName) {
        settingInfoUtil.put(NICKNAME, nickName);
    }

    public String getMobile() {
        return settingInfoUtil.getString(MOBILE);
    }

    public void setMobile(String mobile) {
        settingInfoUtil.put(MOBILE, mobile);
    }

    public String getHxUserName() {
        return settingInfoUtil.getString(HXUSERNAME);
    }

    public void setHxUserName(String hxUserName) {
        settingInfoUtil.put(HXUSERNAME, hxUserName);
    }

    /**
     * Returns -1 if no user id was ever stored.
     */
    public int getUserId() {
        return settingInfoUtil.getInt(USERID);
    }

    public void setUserId(int userId) {
        settingInfoUtil.put(USERID, userId);
    }

    public int getVip() {
        return settingInfoUtil.getInt(VIP);
    }

    public void setVip(int vip) {
        settingInfoUtil.put(VIP, vip);
    }

    /**
     * True for any nonzero stored level; an unset key reads as -1 and so also returns true.
     */
    public boolean getIsVip() {
        return getVip() != 0;
    }

    public String getHeadPhoto() {
        return settingInfoUtil.getString(HEADPHOTO);
    }

    public void setHeadPhoto(String headPhoto) {
        settingInfoUtil.put(HEADPHOTO, headPhoto);
    }

    public String getCityName() {
        return settingInfoUtil.getString(CITYNAME);
    }

    public void setCityName(String cityName) {
        settingInfoUtil.put(CITYNAME, cityName);
    }

    /**
     * An unset token reads as an empty string, not null.
     */
    public String getToken() {
        return settingInfoUtil.getString(AUTHORIZATION);
    }

    public void setToken(String token) {
        settingInfoUtil.put(AUTHORIZATION, token);
    }

    public String getDoctorName() {
        return settingInfoUtil.getString(DOCTOR_NAME);
    }

    public void setDoctorName(String doctorName) {
        settingInfoUtil.put(DOCTOR_NAME, doctorName);
    }

    public String getDoctorHead() {
        return settingInfoUtil.getString(DOCTOR_HEAD);
    }

    public void setDoctorHead(String doctorHead) {
        settingInfoUtil.put(DOCTOR_HEAD, doctorHead);
    }

    public String getCityId() {
        return settingInfoUtil.getString(CITYID);
    }

    public void setCityId(String cityId) {
        settingInfoUtil.put(CITYID, cityId);
    }

    public String getLongitude() {
        return settingInfoUtil.getString(LONGITUDE);
    }

    public void setLongitude(String longitude) {
        settingInfoUtil.put(LONGITUDE, longitude);
    }

    public String getLatitude() {
        return settingInfoUtil.getString(LATITUDE);
    }

    public void setLatitude(String latitude) {
        settingInfoUtil.put(LATITUDE, latitude);
    }

    public String getSingleLoginException() {
        return settingInfoUtil.getString(SINGLE_LOGIN_EXCEPTION);
    }

    /**
     * True when the stored value is null or empty; a key never written reads as empty and so
     * counts as empty too.
     */
    public boolean isSingleLoginExceptionEmpty(){
        if (TextUtils.isEmpty(getSingleLoginException())){
            return true;
        }else{
            return false;
        }
    }

    public void setSingleLoginException(String singleLoginException) {
        settingInfoUtil.put(SINGLE_LOGIN_EXCEPTION, singleLoginException);
    }


    /**
     * Wipes every stored user field but sends no notification, so in this class listeners hear
     * UN_LOGIN only through setIsLogin(false).
     */
    public void clear() {
        settingInfoUtil.clear();
    }
}
