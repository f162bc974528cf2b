/*
 * Maps StructuredBakPosition objects to rows of the b_base_structuredbakposition SQLite table for
 * greenDAO's AbstractDao, which runs the generic insert, load, update and delete logic and calls
 * back into the bind, read and key methods here. Column order is fixed in several places that must
 * agree: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes and the
 * 0-based cursor offsets. The row key is the nullable Long _id, which is separate from the text ID
 * column; on insert SQLite assigns it and updateKeyAfterInsert copies it back into the entity.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.StructuredBakPosition;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "b_base_structuredbakposition".
*/
public class StructuredBakPositionDao extends AbstractDao<StructuredBakPosition, Long> {

    public static final String TABLENAME = "b_base_structuredbakposition";

    /**
     * Properties of entity StructuredBakPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 plus the primary-key flag make _id the entity key; each ordinal equals the
         * column's offset from the start of this entity's columns in a cursor row.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property ModuleId = new Property(2, String.class, "moduleId", false, "MODULE_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Priority and Status are primitive ints, so their columns are NOT NULL and are always
         * bound and read without a null check.
         */
        public final static Property Priority = new Property(4, int.class, "priority", false, "PRIORITY");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
    }


    public StructuredBakPositionDao(DaoConfig config) {
        super(config);
    }
    
    public StructuredBakPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns a
        // value when it is bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_structuredbakposition\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" TEXT," + // 1: id
                "\"MODULE_ID\" TEXT," + // 2: moduleId
                "\"NAME\" TEXT," + // 3: name
                "\"PRIORITY\" INTEGER NOT NULL ," + // 4: priority
                "\"STATUS\" INTEGER NOT NULL );"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_structuredbakposition\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StructuredBakPosition entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing they would keep the previous entity's values instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null _id stays unbound, i.e. NULL, so SQLite picks a new rowid on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(3, moduleId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // Bind indexes are 1-based, so column ordinal n goes to index n + 1; priority, ordinal 4,
        // binds at 5.
        stmt.bindLong(5, entity.getPriority());
        stmt.bindLong(6, entity.getStatus());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StructuredBakPosition entity) {
        // Same binding as the DatabaseStatement overload but for the raw Android statement type;
        // the two must change together.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(3, moduleId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getPriority());
        stmt.bindLong(6, entity.getStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0; a NULL _id yields null
        // rather than a numeric value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StructuredBakPosition readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Properties ordinal, so a cursor row that holds
        // other columns before this entity's columns can still be read.
        StructuredBakPosition entity = new StructuredBakPosition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // moduleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // priority
            cursor.getInt(offset + 5) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StructuredBakPosition entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor path
        // above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPriority(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StructuredBakPosition entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StructuredBakPosition entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StructuredBakPosition entity) {
        // Reads _id directly, so the entity must be non-null; a null _id means there is no key to
        // find the row by.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
