/*
 * Wraps a SQLiteDatabase for greenDAO, registers the AbNormalECGPieceDao configuration and hands
 * out DaoSessions built from it. createAllTables and dropAllTables cover only that single table
 * and are what the open helper calls.
 */
package com.cynenix.micms.greendao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AbNormalECGPieceDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AbNormalECGPieceDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // Registering builds the DAO config that every session clones; a DAO class not registered
        // here has no entry in daoConfigMap.
        registerDaoClass(AbNormalECGPieceDao.class);
    }

    public DaoSession newSession() {
        // Session scope: inside one session, loads of the same key return the same cached entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
