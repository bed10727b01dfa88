/*
 * Sets up the greenDAO schema for the city history, search history and invite tables. The static
 * helpers create or drop every table. The constructor registers each DAO class so its
 * configuration lands in daoConfigMap, and newSession hands that map to a DaoSession. A DAO class
 * left out of the constructor has no configuration, so DaoSession would fail to build it.
 */
package com.velrezo.common.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper; the helper compares it with the version
     * stored in the database file to decide between creating and upgrading.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        HistoryCityEntityDao.createTable(db, ifNotExists);
        HistorySearchEntityDao.createTable(db, ifNotExists);
        InviteMessageDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        HistoryCityEntityDao.dropTable(db, ifExists);
        HistorySearchEntityDao.dropTable(db, ifExists);
        InviteMessageDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(HistoryCityEntityDao.class);
        registerDaoClass(HistorySearchEntityDao.class);
        registerDaoClass(InviteMessageDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches each loaded entity by key, so two loads of one key in one session
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A database that reaches onCreate is new, so plain CREATE TABLE without IF NOT EXISTS
            // is enough.
            createAllTables(db, false);
        }
    }
}
