/*
 * greenDAO data access object that maps BaseDetectClassifyBean to the b_base_classify SQLite
 * table. The Properties ordinals, the createTable column order, the bind positions (ordinal plus
 * one) and the cursor offsets all follow the order _id, id, name, so changing a column means
 * updating all four together. greenDAO writes entities through bindValues, builds them from rows
 * through readEntity, and stores generated row ids through updateKeyAfterInsert.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.BaseDetectClassifyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "b_base_classify".
 */
public class BaseDetectClassifyBeanDao extends AbstractDao<BaseDetectClassifyBean, Long> {

    public static final String TABLENAME = "b_base_classify";

    /**
     * Properties of entity BaseDetectClassifyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public BaseDetectClassifyBeanDao(DaoConfig config) {
        super(config);
    }

    public BaseDetectClassifyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert that leaves it unbound
        // gets a generated value; ID is NOT NULL to match the primitive int field.
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_classify\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"NAME\" TEXT );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_classify\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseDetectClassifyBean entity) {
        // Statements are reused, so clearing comes first: a null name skips slot 3, and without
        // clearing, the slot would keep the previous entity's name instead of becoming NULL.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /**
     * Same bindings as above, for a raw Android statement, so the two overloads must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseDetectClassifyBean entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BaseDetectClassifyBean readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 3, _id is column 3, id is 4 and name
        // is 5; the nullable columns are checked with isNull before reading.
        BaseDetectClassifyBean entity = new BaseDetectClassifyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }

    /**
     * Refills an existing instance in place, using the same offsets as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, BaseDetectClassifyBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(BaseDetectClassifyBean entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so hasKey turns true and later
        // updates reach that row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BaseDetectClassifyBean entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BaseDetectClassifyBean entity) {
        // A key exists only once _id is non-null, either set by the caller or written back after
        // insert.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
