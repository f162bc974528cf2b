/*
 * Stores StructuredBakKey objects in b_base_structuredbakkey, a table of six columns. These are an
 * auto-assigned _id, three nullable text columns (ID, POSITION_ID, NAME) and two NOT NULL integers
 * (PRIORITY, STATUS). The Properties ordinals 0 to 5 set the column order that createTable lays
 * out. The bindValues overloads write at positions 1 to 6, and readEntity reads at offset+0 to
 * offset+5.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.StructuredBakKey;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "b_base_structuredbakkey".
 */
public class StructuredBakKeyDao extends AbstractDao<StructuredBakKey, Long> {

    /**
     * Must match the literal name used in createTable and dropTable.
     */
    public static final String TABLENAME = "b_base_structuredbakkey";

    /**
     * Properties of entity StructuredBakKey.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Id is a String kept apart from the Long _id key; the table puts no uniqueness or NOT
         * NULL rule on it, so duplicate or missing Id values are accepted.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        /**
         * PositionId is text with no foreign-key clause.
         */
        public final static Property PositionId = new Property(2, String.class, "positionId", false, "POSITION_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Priority = new Property(4, int.class, "priority", false, "PRIORITY");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
    }

    public StructuredBakKeyDao(DaoConfig config) {
        super(config);
    }

    public StructuredBakKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared as INTEGER PRIMARY KEY is SQLite's rowid and is filled in when an insert
        // leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_structuredbakkey\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT ," + // 1: id
                "\"POSITION_ID\" TEXT ," + // 2: positionId
                "\"NAME\" TEXT ," + // 3: name
                "\"PRIORITY\" INTEGER NOT NULL ," + // 4: priority
                "\"STATUS\" INTEGER NOT NULL );"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_structuredbakkey\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StructuredBakKey entity) {
        // Clears the cached statement first, so that a null id, positionId or name ends up NULL
        // rather than the previous entity's value.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Example: id "k1", positionId null and name "n" binds "k1" at 2, leaves 3 NULL, and binds
        // "n" at 4.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        String positionId = entity.getPositionId();
        if (positionId != null) {
            stmt.bindString(3, positionId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // priority and status are ints bound unconditionally into their NOT NULL columns.
        stmt.bindLong(5, entity.getPriority());
        stmt.bindLong(6, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StructuredBakKey entity) {
        // Same bindings for a raw SQLiteStatement; the positions must match the overload above.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        String positionId = entity.getPositionId();
        if (positionId != null) {
            stmt.bindString(3, positionId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getPriority());
        stmt.bindLong(6, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StructuredBakKey readEntity(Cursor cursor, int offset) {
        // Columns offset+0 to offset+5 feed the constructor in column order.
        StructuredBakKey entity = new StructuredBakKey( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // positionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // priority
            cursor.getInt(offset + 5) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StructuredBakKey entity, int offset) {
        // Refreshes every field of an existing instance, _id included.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPositionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPriority(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(StructuredBakKey entity, long rowId) {
        // Writes the insert's rowid back into the entity so it holds its new key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StructuredBakKey entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StructuredBakKey entity) {
        // Throws on a null entity; a null _id means there is no row yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write loaded values and new keys into existing instances.
        return true;
    }

}
