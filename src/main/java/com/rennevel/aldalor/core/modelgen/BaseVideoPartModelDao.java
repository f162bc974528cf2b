/*
 * Persists BaseVideoPartModel objects in b_base_video_part, a table whose only column is the _id
 * key, so each row holds nothing but its row id. AbstractDao uses bindValues on insert, readKey
 * and readEntity when loading, and updateKeyAfterInsert to give a newly inserted entity the id
 * SQLite picked.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.BaseVideoPartModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "b_base_video_part".
 */
public class BaseVideoPartModelDao extends AbstractDao<BaseVideoPartModel, Long> {

    public static final String TABLENAME = "b_base_video_part";

    /**
     * Properties of entity BaseVideoPartModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The single property; ordinal 0 is its cursor offset, and ordinal plus one is its bind
         * position.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
    }

    public BaseVideoPartModelDao(DaoConfig config) {
        super(config);
    }

    public BaseVideoPartModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_video_part\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: _id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_video_part\"";
        db.execSQL(sql);
    }

    /**
     * A null _id binds nothing, so the insert sends NULL for the INTEGER PRIMARY KEY and SQLite
     * assigns a rowid. clearBindings removes an _id left over from the statement's previous use,
     * which would otherwise insert that same key again.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseVideoPartModel entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
    }

    /**
     * Same as the DatabaseStatement overload, done on the raw Android statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseVideoPartModel entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Both readEntity forms read only column offset + 0, and a NULL there becomes a null _id.
     */
    @Override
    public BaseVideoPartModel readEntity(Cursor cursor, int offset) {
        BaseVideoPartModel entity = new BaseVideoPartModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // _id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BaseVideoPartModel entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    /**
     * For example, inserting a model with a null _id that SQLite gives rowid 4 leaves _id set to
     * 4, and 4 is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BaseVideoPartModel entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BaseVideoPartModel entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * entity must be non-null here, unlike in getKey.
     */
    @Override
    public boolean hasKey(BaseVideoPartModel entity) {
        return entity.get_id() != null;
    }

    /**
     * Lets AbstractDao write into existing model objects, such as setting _id after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
