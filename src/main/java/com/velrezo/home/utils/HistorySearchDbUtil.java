/*
 * Lazily creates one shared instance that opens the greenDAO database named by DB_NAME and holds a
 * DaoSession over it. initDataBase must run before getDaoSession returns anything other than null.
 * Calling initDataBase again builds a new helper, database and session and overwrites the fields.
 */
package com.velrezo.home.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrezo.common.greendao.DaoMaster;
import com.velrezo.common.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * 历史搜索记录
 */

public class HistorySearchDbUtil {

    private static final String TAG = HistorySearchDbUtil.class.getSimpleName();

    private static final String DB_NAME = "history_search_db";

    private static HistorySearchDbUtil instance = null;
    private DaoMaster daoMaster;
    private DaoSession daoSession = null;
    private SQLiteDatabase db;
    private ReleaseOpenHelper helper;


    private HistorySearchDbUtil() {
    }

    public static HistorySearchDbUtil getInstance() {
        if (instance == null) {
            instance = new HistorySearchDbUtil();
        }
        return instance;
    }


    public void initDataBase(Context context) {
        helper = new ReleaseOpenHelper(context, DB_NAME);
        // getWritableDatabase opens the database file, creating it if it does not exist yet.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }


    private static class ReleaseOpenHelper extends DaoMaster.OpenHelper {

        public ReleaseOpenHelper(Context context, String name) {
            super(context, name);
        }


        /**
         * The upgrade hook is left empty, so a schema version change does nothing to the existing
         * tables.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
        }

    }
}
