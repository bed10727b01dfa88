/*
 * Sets up the app's shared services at startup: crash handling, charts, routing, networking,
 * speech, push channels, location, instant messaging, local databases and log formatting. onCreate
 * runs them in a fixed order in each process the app starts, and only the main process installs
 * the push listener. registerRoutes must run before ARouter.init so the route cache is already
 * stored when ARouter reads it. initRefreshLayout installs global defaults for SmartRefreshLayout
 * instances created later.
 */
package com.velreZo.patient;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ProcessUtils;
import com.github.mikephil.charting.utils.Utils;
import com.heytap.msp.push.HeytapPushManager;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;
import com.iflytek.cloud.SpeechUtility;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.helper.LocationHelper;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.CrashHandler;
import com.velrezo.home.utils.HistorySearchDbUtil;
import com.velrezo.message.helper.HxIMHelper;
import com.velrezo.user.utils.HistoryCityDbUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import me.jessyan.autosize.AutoSizeConfig;

import java.util.HashSet;
import java.util.Set;

public class TJMCareApp extends BaseApp {
    private static final String TAG = TJMCareApp.class.getSimpleName();
    /** The route tables that ARouter loads: its own, and each module's. */
    private static final String[] ROUTE_TABLES = {"Root$$arouterapi", "Providers$$arouterapi", "Root$$app",
            "Root$$common", "Root$$polularScience", "Providers$$polularScience", "Root$$user", "Root$$home",
            "Root$$message"};

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        // This use of Logging runs its static block, if it has not already run, which opens the
        // xlog appender using BaseApp.getContext().
        Logging.d(TAG, "onCreate " + ProcessUtils.getCurrentProcessName());
        CrashHandler.getInstance().init(this);
        Utils.init(this);
        // Must come before ARouter.init on the next line, which reads the cache that
        // registerRoutes writes.
        registerRoutes();
        ARouter.init(this);
        NetworkManager.getInstance().init();
        SpeechUtility.createUtility(context, "appid=" + "YOUR_IFLYTEK_APP_ID");//科大讯飞app id

        JPushInterface.setDebugMode(true);  // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);           // 初始化 JPush

        // The MiPush registration id is logged only when non-null, and through android.util.Log,
        // so it goes to logcat but not to the xlog file.
        String regId = MiPushClient.getRegId(getApplicationContext());
        if (regId != null)
            Log.e(TAG, "regId:" + regId);

        AutoSizeConfig.getInstance().setLog(true);
        initRefreshLayout();
        LocationHelper.getInstance().init(this);
        HxIMHelper.getInstance().init(this);
        // Application.onCreate runs in every process of the app, so this check keeps the push
        // setup to the main process.
        if (EaseUI.getInstance().isMainProcess(this)) {
            HeytapPushManager.init(this, true);
            EMLog.debugMode = true;
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    // The listener only logs errors; it takes no other action.
                    EMLog.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                }

                @Override
                public boolean isSupportPush(EMPushType pushType, EMPushConfig pushConfig) {
                    EMLog.e("isSupportPush---", pushType.getName() + " -- " + pushConfig.toString());
                    // After logging, the support decision is left to the default PushListener
                    // behaviour.
                    return super.isSupportPush(pushType, pushConfig);
                }
            });
        }
        HistoryCityDbUtil.getInstance().initDataBase(this);
        HistorySearchDbUtil.getInstance().initDataBase(this);
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // 是否显示线程信息
                .methodCount(0)   // 要显示方法数
                .methodOffset(7)  // 偏移量
                .tag("tj")   // 日志的大标签
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    /**
     * The route tables that ARouter's compiler wrote for each module, and its own. ARouter finds them by
     * scanning the app's dex files unless the list from its last scan is kept for this version of
     * the app; the list is kept here, so they are found where there are no dex files to scan.
     */
    private void registerRoutes() {
        Set<String> tables = new HashSet<>();
        for (String table : ROUTE_TABLES) {
            // Each table becomes a full class name, for example "Root$$app" becomes
            // "com.alibaba.android.arouter.routes.ARouter$$Root$$app".
            tables.add("com.alibaba.android.arouter.routes.ARouter$$" + table);
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // commit writes synchronously, so the set and the version name and code are stored
            // before ARouter.init reads them.
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, nothing is written, and ARouter.init proceeds without
            // this stored list.
            Log.e(TAG, "no package info", e);
        }
    }

    private void initRefreshLayout() {
        //去掉 FOOTER 的文本
        ClassicsFooter.REFRESH_FOOTER_LOADING = "";
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_FAILED = "";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "";

        //设置全局的初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            layout.setReboundDuration(300);//回弹动画
            layout.setDisableContentWhenLoading(false);
        });
        // The header and footer creators run when a SmartRefreshLayout needs one, so the theme
        // colour is read from resources at that time, not here.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //全局设置（优先级最低）
            MaterialHeader materialHeader = new MaterialHeader(context);
            // The same colour is given twice, so the colour scheme holds one colour.
            materialHeader.setColorSchemeColors(getResources().getColor(R.color.themeHeader), getResources().getColor(R.color.themeHeader));
            return materialHeader;
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            classicsFooter.setAccentColor(getResources().getColor(R.color.themeHeader));
            classicsFooter.setDrawableMarginRight(0);
            return classicsFooter;
        });
    }


    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so this cleanup does not run there.
        super.onTerminate();

        ARouter.getInstance().destroy();
        Logging.d(TAG, "onTerminate");
    }
}
