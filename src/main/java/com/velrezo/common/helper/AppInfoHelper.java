/*
 * Reads facts about this app and other installed apps through the Android package and activity
 * managers, always through the context from BaseApp.getContext(). A static initializer reads the
 * channel meta-data entry once, when the class is first used, and caches the matching ChannelType,
 * so that context must already be available by then. Most other methods query the system afresh on
 * each call, and getChannelType is the only one returning cached state. Channel lookups go through
 * readMetaDataFromApplication, and isAppInstall builds on getPackageInfo.
 */
package com.velrezo.common.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mars.xlog.Logging;
import com.velrezo.common.ui.BaseApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfoHelper {
    private static final String TAG = "AppInfoHelper";

    /**
     * 版本标识
     */
    public static final String META_DATA_CHANNEL = "TJMCARE_CHANNEL";
    /**
     * DEV版本
     */
    public static final String META_DATA_CHANNEL_DEV = "dev";
    /**
     * RC版本
     */
    public static final String META_DATA_RC = "rc";

    /**
     * Maps a fragment to a channel type; the static initializer tests whether the lowercased
     * channel value contains that fragment, so a fragment with uppercase letters could never
     * match.
     */
    public enum ChannelType {
        TALK_LINK("talklink"),
        ;

        private ChannelType(String channelName) {
            this.channelName = channelName;
        }

        private String channelName;
    }

    /**
     * Assigned only by the static initializer; stays null when the meta-data entry is missing or
     * contains no known fragment.
     */
    private static ChannelType mCurrentChannelType;

    static {
        // 根据渠道名生成渠道类型枚举对象
        String apkChannel = readMetaDataFromApplication(AppInfoHelper.META_DATA_CHANNEL);

        if (!TextUtils.isEmpty(apkChannel)) {
            for (ChannelType ct : ChannelType.values()) {
                // Matching is a case-insensitive substring test: for example "TalkLink_Release"
                // becomes "talklink_release", which contains "talklink" and selects TALK_LINK, and
                // the break keeps the first constant that matches.
                if (apkChannel.toLowerCase().contains(ct.channelName)) {
                    mCurrentChannelType = ct;
                    Logging.d(TAG, "currentChannelType = " + mCurrentChannelType);
                    break;
                }
            }
        } else {
            Logging.e(TAG, "apkChannel not define in meta-data");
        }
    }

    /**
     * 从application中读取meta-data中的属性值
     *
     * @param metaKey 属性名
     * @return 属性值；属性名为空时返回null，读取出错时返回空串 ""
     */
    public static String readMetaDataFromApplication(String metaKey) {
        // A null or empty key returns null before the package manager is touched.
        if (TextUtils.isEmpty(metaKey)) {
            return null;
        }

        // Starts as "" so that any exception, such as a missing metaData bundle, leaves "" as the
        // result; a key absent from an existing bundle instead yields null from Bundle.getString.
        String metaData = "";
        try {
            PackageManager pm = BaseApp.getContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo;
            // GET_META_DATA is needed because without it the returned ApplicationInfo carries no
            // metaData bundle.
            applicationInfo = pm.getApplicationInfo(
                    BaseApp.getContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            metaData = bundle.getString(metaKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return metaData;
    }

    /**
     * 获取全局APP渠道
     */
    public static String getAppChannel() {
        return readMetaDataFromApplication(AppInfoHelper.META_DATA_CHANNEL);
    }

    /**
     * 判断该apk是否是Debug版
     */
    public static boolean isApkInDebug() {
        boolean isInDebug = false;
        try {
            ApplicationInfo info = BaseApp.getContext().getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of this app's own flags, set when the installed build
            // is debuggable.
            isInDebug = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            e.printStackTrace();
            isInDebug = false;
        }
        return isInDebug;
    }


    /**
     * 判断apk渠道
     */
    public static boolean isApkInChannel(String checkedValue) {
        // Unlike the static channel matching, this is an exact, case-sensitive comparison:
        // "talklink" does not match a channel of "TalkLink_Release", and an empty or null
        // checkedValue always gives false.
        String apkChannel = readMetaDataFromApplication(AppInfoHelper.META_DATA_CHANNEL);
        if (!TextUtils.isEmpty(checkedValue) && checkedValue.equals(apkChannel)) {
            return true;
        }

        return false;
    }

    /**
     * 获取由渠道名生成的渠道类型
     */
    public static ChannelType getChannelType() {
        return mCurrentChannelType;
    }

    /**
     * app的icon
     */
    public static int getAppIcon() {
        return BaseApp.getContext().getApplicationInfo().icon;
    }

    /**
     * app是否安装.
     *
     * @param pkgName app包名.
     * @return 是否安装.
     */
    public static boolean isAppInstall(String pkgName) {
        // Relies on getPackageInfo returning null when the package manager reports the name as not
        // found.
        PackageInfo packageInfo = AppInfoHelper.getPackageInfo(pkgName);
        if (null != packageInfo) {
            return true;
        }
        return false;
    }

    /**
     * app是否运行.
     *
     * @param pkgName app包名.
     * @return 运行状态.
     */
    public static boolean isAppRunning(String pkgName) {
        ActivityManager am = (ActivityManager) BaseApp.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Examines at most 100 tasks, and a package counts as running only when it owns some
        // task's base activity.
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);
        if (taskInfoList.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : taskInfoList) {
            if (info.baseActivity.getPackageName().equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for basic package data only; a NameNotFoundException leaves null as the
            // result.
            packageInfo = BaseApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static Map<String, String> getInstallAppInfo() {
        // Keys are display labels lowercased and trimmed, values are package names: a label "
        // Maps" is stored under "maps". Apps whose labels normalize to the same key keep only the
        // package seen last, and entries with an empty label or package are skipped.
        Map<String, String> installAppsMap = new HashMap<String, String>();
        PackageManager pm = BaseApp.getContext().getPackageManager();
        if (pm != null) {
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            if (packageInfos != null) {
                for (PackageInfo info : packageInfos) {
                    String appName = info.applicationInfo.loadLabel(pm).toString();
                    String pkgName = info.packageName;
                    if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(pkgName)) {
                        appName = appName.toLowerCase().trim();
                        installAppsMap.put(appName, pkgName);
                    }
                }
            }
        }
        Logging.d(TAG, "app size=" + installAppsMap.size());
        return installAppsMap;
    }

    /**
     * 获取应用版本名
     *
     * @return 当前应用的版本名
     */
    public static String getVersionName() {
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = BaseApp.getContext()
                    .getPackageManager();
            // getPackageName()是当前应用的包名，0代表不附加额外标志
            PackageInfo packInfo = packageManager.getPackageInfo(BaseApp.getContext().getPackageName(),
                    0);
            // String.valueOf turns a null versionName into the text "null" instead of using the
            // fallback.
            return String.valueOf(packInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reports "1" rather than throwing, the same fallback getAppVersionCode
            // uses.
            return "1";
        }
    }

    /**
     * 获取应用的版本号
     *
     * @return 返回版本号
     */
    public static String getAppVersionCode() {
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = BaseApp.getContext()
                    .getPackageManager();
            // getPackageName()是当前应用的包名，0代表不附加额外标志
            PackageInfo packInfo = packageManager.getPackageInfo(BaseApp.getContext().getPackageName(),
                    0);
            return String.valueOf(packInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "1";
        }
    }
}
