/*
 * Maps HistoryCityEntity objects to rows of HISTORY_CITY_ENTITY, keyed by city id. Writing goes
 * through bindValues, which fills statement parameters in column order. Reading goes through
 * readKey and readEntity, which take columns from a cursor starting at a given offset. The key is
 * the entity's own text id, so nothing is generated on insert, and a city id can occupy only one
 * row.
 */
package com.velrezo.common.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrezo.common.entity.HistoryCityEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_CITY_ENTITY".
 */
public class HistoryCityEntityDao extends AbstractDao<HistoryCityEntity, String> {

    public static final String TABLENAME = "HISTORY_CITY_ENTITY";

    /**
     * Properties of entity HistoryCityEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is the column index that readEntity adds to the offset, and one
         * less than the parameter index bindValues uses. The true flag marks CITY_ID as the
         * primary key.
         */
        public final static Property CityId = new Property(0, String.class, "cityId", true, "CITY_ID");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public HistoryCityEntityDao(DaoConfig config) {
        super(config);
    }

    public HistoryCityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CITY_ID is both key and NOT NULL, so a row without a city id cannot be stored; TIME is
        // NOT NULL to match the primitive long field.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_CITY_ENTITY\" (" + //
                "\"CITY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cityId
                "\"CITY_NAME\" TEXT," + // 1: cityName
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_CITY_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryCityEntity entity) {
        // Clearing first matters because statements are reused: a null name skipped below is then
        // bound as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(1, cityId);
        }
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryCityEntity entity) {
        stmt.clearBindings();
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(1, cityId);
        }
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same reader works on a
        // cursor that holds other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HistoryCityEntity readEntity(Cursor cursor, int offset) {
        return new HistoryCityEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cityId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityName
                cursor.getLong(offset + 2) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, HistoryCityEntity entity, int offset) {
        entity.setCityId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(HistoryCityEntity entity, long rowId) {
        // The key is supplied by the caller, not the database, so the row id returned by the
        // insert is ignored.
        return entity.getCityId();
    }

    @Override
    public String getKey(HistoryCityEntity entity) {
        return entity != null ? entity.getCityId() : null;
    }

    @Override
    public boolean hasKey(HistoryCityEntity entity) {
        // greenDAO's save checks this to choose between updating an existing row and inserting a
        // new one.
        return entity.getCityId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
