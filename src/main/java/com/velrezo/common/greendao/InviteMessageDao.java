/*
 * Maps InviteMessage objects to rows of INVITE_MESSAGE, whose _id key the database generates.
 * bindValues fills the five columns as parameters 1 to 5, and readEntity rebuilds an object from
 * five cursor columns starting at offset. updateKeyAfterInsert copies the new row id into the
 * entity, so later updates and deletes can find its row. Unlike the two history DAOs, the key is a
 * number and may be null until the first insert.
 */
package com.velrezo.common.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrezo.common.entity.InviteMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INVITE_MESSAGE".
 */
public class InviteMessageDao extends AbstractDao<InviteMessage, Long> {

    public static final String TABLENAME = "INVITE_MESSAGE";

    /**
     * Properties of entity InviteMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column _id holds the database row id; it is a boxed Long so an unsaved message
         * can carry no key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property From = new Property(1, String.class, "from", false, "FROM");
        public final static Property Reason = new Property(2, String.class, "reason", false, "REASON");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
    }

    public InviteMessageDao(DaoConfig config) {
        super(config);
    }

    public InviteMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, a NULL _id on insert gets a fresh id above every id used before,
        // even ids since deleted. FROM and REASON may be NULL; TIME and STATUS may not.
        db.execSQL("CREATE TABLE " + constraint + "\"INVITE_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FROM\" TEXT," + // 1: from
                "\"REASON\" TEXT," + // 2: reason
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"STATUS\" INTEGER NOT NULL );"); // 4: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVITE_MESSAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InviteMessage entity) {
        stmt.clearBindings();
        // A null id is left unbound after clearBindings, so the insert sends NULL and the table
        // assigns the id; an id that is set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(2, from);
        }
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(3, reason);
        }
        // Both are primitives, so they are always bound, defaulting to 0 when never set.
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InviteMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(2, from);
        }
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(3, reason);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset, the first of this entity's columns; a NULL there becomes null
        // rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InviteMessage readEntity(Cursor cursor, int offset) {
        // Argument order follows the column order of Properties: id, from, reason, time and status
        // at offset + 0 through offset + 4.
        return new InviteMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // from
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reason
                cursor.getLong(offset + 3), // time
                cursor.getInt(offset + 4) // status
        );
    }

    @Override
    public void readEntity(Cursor cursor, InviteMessage entity, int offset) {
        // Overwrites every field of an object already in memory, which isEntityUpdateable
        // returning true allows, so a reload refreshes the cached instance instead of making a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReason(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(InviteMessage entity, long rowId) {
        // For example, inserting a message with a null id into a table never written to gives row
        // id 1, which is stored in the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InviteMessage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(InviteMessage entity) {
        // greenDAO's save checks this: a message with an id is updated, and one without an id is
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
