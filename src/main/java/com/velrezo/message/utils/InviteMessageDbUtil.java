/*
 * Owns one greenDAO session over the invite_message_db database and hands out its
 * InviteMessageDao. initDataBase must run once before getInviteMessageDao; until then daoSession
 * is null and the getter throws.
 */
package com.velrezo.message.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrezo.common.greendao.DaoMaster;
import com.velrezo.common.greendao.DaoSession;
import com.velrezo.common.greendao.InviteMessageDao;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库管理类,用于将InviteMessage表时行增删改查
 */
public class InviteMessageDbUtil {
    // TAG调试用
    private static final String TAG = InviteMessageDbUtil.class.getSimpleName();
    // 需要使用greenDao生成的表注册表名
    private static final String DB_NAME = "invite_message_db";
    //单例
    private static InviteMessageDbUtil instance = null;
    /**
     * Every field below stays null until initDataBase runs.
     */
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession = null;
    private ReleaseOpenHelper helper;

    private InviteMessageDbUtil () {

    }

    /**
     * Lazily creates the single instance on first call, with no synchronization.
     */
    public static InviteMessageDbUtil getInstance () {
        if (instance == null) {
            instance = new InviteMessageDbUtil();
        }
        return instance;
    }

    /**
     * 初始化数据库管理对象并打开数据库
     *
     * @param context
     */
    public void initDataBase (Context context) {
        // Each call opens a fresh helper, database and session and replaces the previous ones.
        // DAOs already handed out stay bound to the old session.
        helper = new ReleaseOpenHelper(context, DB_NAME);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * 获取DAO对象
     *
     * @return 返回DAO对象
     */
    public InviteMessageDao getInviteMessageDao () {
        return daoSession.getInviteMessageDao();
    }

    /**
     * 升级时不做任何处理,保留原有表结构
     */
    private static class ReleaseOpenHelper extends DaoMaster.OpenHelper {

        public ReleaseOpenHelper (Context context, String name) {
            super(context, name);
        }

        /**
         * The empty body leaves existing tables and rows untouched when the schema version rises,
         * so new schema changes are not applied to an existing database.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
        }
    }

}
