/*
 * Opens the greenDAO database at schema version 1 and creates its one table on first open. On an
 * upgrade it drops and recreates that table, so every stored piece is lost.
 */
package com.cynenix.micms.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Creates the tables on first use; WARNING: drops all tables on upgrade.
 */
public class DaoMaster$DevOpenHelper extends DatabaseOpenHelper {

    public DaoMaster$DevOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // ifExists is true so a missing table does not fail the upgrade; onCreate then recreates
        // the table empty.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
