/*
 * Maps CarBrandBean objects to b_base_car_brand, which has a nullable Long _id key, a NOT NULL int
 * id column, and two nullable text columns, name and letter. AbstractDao calls bindValues with a
 * prepared statement to write an entity. It calls readKey or readEntity with a cursor and a start
 * offset to read one back, and updateKeyAfterInsert to store the new rowid in _id. The Properties
 * ordinals set the column order that all of these share.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.CarBrandBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "b_base_car_brand".
 */
public class CarBrandBeanDao extends AbstractDao<CarBrandBean, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "b_base_car_brand";

    /**
     * Properties of entity CarBrandBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the key; Id at ordinal 1 is a separate integer column that getKey and hasKey
         * ignore.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Letter = new Property(3, String.class, "letter", false, "LETTER");
    }

    public CarBrandBeanDao(DaoConfig config) {
        super(config);
    }

    public CarBrandBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS; without it, creating the table a second time fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_car_brand\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"NAME\" TEXT ," + // 2: name
                "\"LETTER\" TEXT );"); // 3: letter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_car_brand\"";
        db.execSQL(sql);
    }

    /**
     * Binds _id, id, name and letter at positions 1 to 4, each at its ordinal plus one. A null
     * name or letter leaves its slot unbound, which SQLite stores as NULL. clearBindings runs
     * first so that a statement bound again does not keep a previous brand's string in that slot.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarBrandBean entity) {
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
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(4, letter);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, on the Android SQLiteStatement; the two must
     * stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarBrandBean entity) {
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
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(4, letter);
        }
    }

    /**
     * Reads _id from the first of this entity's columns, counted from offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * name and letter are null-checked so that SQL NULL becomes Java null; id has no check because
     * its column is NOT NULL.
     */
    @Override
    public CarBrandBean readEntity(Cursor cursor, int offset) {
        CarBrandBean entity = new CarBrandBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // letter
        );
        return entity;
    }

    /**
     * Refills an existing bean using the same offsets as the constructor path; a new column must
     * be added to both.
     */
    @Override
    public void readEntity(Cursor cursor, CarBrandBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLetter(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /**
     * Because _id is INTEGER PRIMARY KEY it equals the rowid, so the value from the insert is the
     * row's real key.
     */
    @Override
    protected final Long updateKeyAfterInsert(CarBrandBean entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and for a brand that has not been inserted yet.
     */
    @Override
    public Long getKey(CarBrandBean entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity directly, so it must be non-null.
     */
    @Override
    public boolean hasKey(CarBrandBean entity) {
        return entity.get_id() != null;
    }

    /**
     * Allows AbstractDao to modify existing CarBrandBean objects, such as setting _id after an
     * insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
