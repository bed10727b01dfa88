/*
 * Maps HistorySearchEntity objects to rows of HISTORY_SEARCH_ENTITY, with the search text itself
 * as the primary key and TIME beside it. bindValues writes the two columns as statement parameters
 * 1 and 2, and readEntity reads them back from cursor columns offset and offset + 1. Because the
 * text is the key, one text occupies one row: insertOrReplace of a repeated search overwrites its
 * TIME, while a plain insert of it breaks the key constraint.
 */
package com.velrezo.common.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrezo.common.entity.HistorySearchEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_SEARCH_ENTITY".
 */
public class HistorySearchEntityDao extends AbstractDao<HistorySearchEntity, String> {

    public static final String TABLENAME = "HISTORY_SEARCH_ENTITY";

    /**
     * Properties of entity HistorySearchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 give the cursor column offsets; bind parameters are one higher because
         * SQLite counts them from 1.
         */
        public final static Property SearchText = new Property(0, String.class, "searchText", true, "SEARCH_TEXT");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
    }

    public HistorySearchEntityDao(DaoConfig config) {
        super(config);
    }

    public HistorySearchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A null search text cannot be stored: the key column is NOT NULL, and bindValues leaves
        // parameter 1 NULL when the text is null.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_SEARCH_ENTITY\" (" + //
                "\"SEARCH_TEXT\" TEXT PRIMARY KEY NOT NULL ," + // 0: searchText
                "\"TIME\" INTEGER NOT NULL );"); // 1: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_SEARCH_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistorySearchEntity entity) {
        stmt.clearBindings();
        String searchText = entity.getSearchText();
        if (searchText != null) {
            stmt.bindString(1, searchText);
        }
        // time is a primitive long, so it is always bound, as 0 when it was never set.
        stmt.bindLong(2, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistorySearchEntity entity) {
        stmt.clearBindings();
        String searchText = entity.getSearchText();
        if (searchText != null) {
            stmt.bindString(1, searchText);
        }
        stmt.bindLong(2, entity.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key column on its own so the identity scope can be checked before a whole
        // entity is built.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HistorySearchEntity readEntity(Cursor cursor, int offset) {
        return new HistorySearchEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // searchText
                cursor.getLong(offset + 1) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, HistorySearchEntity entity, int offset) {
        entity.setSearchText(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(HistorySearchEntity entity, long rowId) {
        // The row id of the insert is not the key here, because the text already is.
        return entity.getSearchText();
    }

    @Override
    public String getKey(HistorySearchEntity entity) {
        return entity != null ? entity.getSearchText() : null;
    }

    @Override
    public boolean hasKey(HistorySearchEntity entity) {
        return entity.getSearchText() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
