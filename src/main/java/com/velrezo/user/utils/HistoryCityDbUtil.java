/*
 * Keeps one lazily created instance that opens the greenDAO database named by DB_NAME and hands
 * out its DaoSession. initDataBase must run before getDaoSession, which returns null until then,
 * and each call to initDataBase builds a new helper, writable connection and session. Schema
 * version changes go to an empty onUpgrade, so nothing is migrated.
 */
package com.velrezo.user.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrezo.common.greendao.DaoMaster;
import com.velrezo.common.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;

public class HistoryCityDbUtil {
    private static final String DB_NAME = "history_city_db";
    private ReleaseOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession = null;
    private SQLiteDatabase db;
    private static final String TAG = HistoryCityDbUtil.class.getSimpleName();
    private static HistoryCityDbUtil instance = null;//单例

    private HistoryCityDbUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HistoryCityDbUtil getInstance() {
        if (instance == null) {
            instance = new HistoryCityDbUtil();
        }
        return instance;
    }

    /**
     * 初始化数据库实例
     */
    public void initDataBase(Context context) {
        //创建数据库信息
        helper = new ReleaseOpenHelper(context, DB_NAME);
        // Opening the writable database here is what creates or opens the file; the DaoMaster and
        // session are built on top of this connection.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    //版本更改时不做处理
    private static class ReleaseOpenHelper extends DaoMaster.OpenHelper {
        public ReleaseOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Left empty, so a version bump neither drops nor alters the existing tables.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

}
