/*
 * Persists StructuredBakModule objects in the b_base_structuredbakmodule table through greenDAO's
 * AbstractDao, using the nullable Long _id as the row key. The table has five columns: _id, ID,
 * NAME, PRIORITY and STATUS. Both bindValues overloads fill statement slots 1 to 5 in that order,
 * and readEntity reads the same columns starting at a cursor offset. Inserting an entity with a
 * null _id lets SQLite assign the row id, which updateKeyAfterInsert then copies back into the
 * entity.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.StructuredBakModule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "b_base_structuredbakmodule".
 */
public class StructuredBakModuleDao extends AbstractDao<StructuredBakModule, Long> {

    /**
     * Used by greenDAO to address the table; createTable and dropTable spell the same name out as
     * a literal.
     */
    public static final String TABLENAME = "b_base_structuredbakmodule";

    /**
     * Properties of entity StructuredBakModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * There is no keyId column here, so Name is ordinal 2 and Priority and Status shift down
         * to 3 and 4 compared with the key-item table.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Primitive ints: an unset priority or status is stored as 0, never NULL.
         */
        public final static Property Priority = new Property(3, int.class, "priority", false, "PRIORITY");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
    }

    public StructuredBakModuleDao(DaoConfig config) {
        super(config);
    }

    public StructuredBakModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true tolerates an already existing table; false makes a repeated create
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, it is the table's rowid, and a null bound to it is
        // replaced by a value SQLite assigns.
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_structuredbakmodule\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT ," + // 1: id
                "\"NAME\" TEXT ," + // 2: name
                "\"PRIORITY\" INTEGER NOT NULL ," + // 3: priority
                "\"STATUS\" INTEGER NOT NULL );"); // 4: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes the drop fail if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_structuredbakmodule\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StructuredBakModule entity) {
        // Clearing is needed because null strings and a null _id are left unbound; without it,
        // values from the previously bound entity could leak into this row.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            // Slot numbers run one above the ordinals: _id ordinal 0 is slot 1, name ordinal 2 is
            // slot 3.
            stmt.bindLong(1, _id);
        }
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // priority goes in slot 4 and status in slot 5; both are always bound.
        stmt.bindLong(4, entity.getPriority());
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StructuredBakModule entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type;
        // keep the two in sync.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getPriority());
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL there is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StructuredBakModule readEntity(Cursor cursor, int offset) {
        // Argument order matches the column offsets. For example, with offset 0, status comes from
        // column 4.
        StructuredBakModule entity = new StructuredBakModule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // priority
            cursor.getInt(offset + 4) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StructuredBakModule entity, int offset) {
        // Refreshes an entity already held in memory, column by column, using the same offsets as
        // the constructor form.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPriority(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(StructuredBakModule entity, long rowId) {
        // Stores the SQLite-assigned row id in the entity so later updates and deletes can find
        // its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StructuredBakModule entity) {
        // Tolerates a null entity by returning a null key.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StructuredBakModule entity) {
        // Dereferences the entity directly, so callers must not pass null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this type may be updated and refreshed.
        return true;
    }

}
