/*
 * Maps AbNormalECGPiece objects to rows of AB_NORMAL_ECGPIECE through greenDAO's AbstractDao.
 * Writes go through bindValues, which fills statement slots 1 to 6. Reads go through readEntity,
 * which takes cursor columns offset+0 to offset+5, in the same order as createTable and the
 * Properties ordinals. After an insert the row id is copied back into the entity, and each entity
 * the DAO attaches receives the DaoSession so that its own delete, update and refresh work.
 * Changing a column means changing all these places together.
 */
package com.cynenix.micms.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AB_NORMAL_ECGPIECE".
*/
public class AbNormalECGPieceDao extends AbstractDao<AbNormalECGPiece, Long> {

    public static final String TABLENAME = "AB_NORMAL_ECGPIECE";

    /**
     * This is the session handed to entities in attachEntity. It stays null under the config-only
     * constructor, so entities attached in that case get a null session and remain detached.
     */
    private DaoSession daoSession;


    public AbNormalECGPieceDao(DaoConfig config) {
        super(config);
    }
    
    public AbNormalECGPieceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing. AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AB_NORMAL_ECGPIECE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"M_DEVICE_ADDRESS\" TEXT," + // 1: mDeviceAddress
                "\"M_USER_FLAG\" TEXT," + // 2: mUserFlag
                "\"M_CODE\" INTEGER NOT NULL ," + // 3: mCode
                "\"M_DATA_SRC\" TEXT," + // 4: mDataSrc
                "\"M_DATE\" INTEGER);"); // 5: mDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table passes silently instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AB_NORMAL_ECGPIECE\"";
        db.execSQL(sql);
    }

    /**
     * Clears every slot first because null fields are skipped rather than bound. Without the
     * clear, a reused statement would keep the previous entity's values in those slots instead of
     * NULL. A slot number is the Property ordinal plus one; for example, mCode (ordinal 3) goes to
     * slot 4. A null id leaves slot 1 NULL, so SQLite assigns the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AbNormalECGPiece entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mDeviceAddress = entity.getMDeviceAddress();
        if (mDeviceAddress != null) {
            stmt.bindString(2, mDeviceAddress);
        }
 
        String mUserFlag = entity.getMUserFlag();
        if (mUserFlag != null) {
            stmt.bindString(3, mUserFlag);
        }
        stmt.bindLong(4, entity.getMCode());
 
        String mDataSrc = entity.getMDataSrc();
        if (mDataSrc != null) {
            stmt.bindString(5, mDataSrc);
        }
 
        java.util.Date mDate = entity.getMDate();
        if (mDate != null) {
            stmt.bindLong(6, mDate.getTime());
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for a raw Android SQLiteStatement,
     * so the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AbNormalECGPiece entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mDeviceAddress = entity.getMDeviceAddress();
        if (mDeviceAddress != null) {
            stmt.bindString(2, mDeviceAddress);
        }
 
        String mUserFlag = entity.getMUserFlag();
        if (mUserFlag != null) {
            stmt.bindString(3, mUserFlag);
        }
        stmt.bindLong(4, entity.getMCode());
 
        String mDataSrc = entity.getMDataSrc();
        if (mDataSrc != null) {
            stmt.bindString(5, mDataSrc);
        }
 
        java.util.Date mDate = entity.getMDate();
        if (mDate != null) {
            stmt.bindLong(6, mDate.getTime());
        }
    }

    /**
     * Passes this DAO's session to each entity the base class attaches. This is what makes the
     * entity's own delete, update and refresh usable.
     */
    @Override
    protected final void attachEntity(AbNormalECGPiece entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column read, at offset + 0. A NULL there yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AbNormalECGPiece readEntity(Cursor cursor, int offset) {
        // Builds a new entity, turning NULL columns into null fields. M_CODE is read with plain
        // getInt because the schema forbids NULL there. For example, an M_DATE of 1000 becomes new
        // Date(1000), one second after the epoch.
        AbNormalECGPiece entity = new AbNormalECGPiece( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mDeviceAddress
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mUserFlag
            cursor.getInt(offset + 3), // mCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mDataSrc
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // mDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AbNormalECGPiece entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column mapping as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMDeviceAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMUserFlag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMCode(cursor.getInt(offset + 3));
        entity.setMDataSrc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AbNormalECGPiece entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the SQLite rowid is the _id value, so it can be
        // stored straight into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AbNormalECGPiece entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AbNormalECGPiece entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue UPDATE statements for this entity type.
        return true;
    }
    
}
