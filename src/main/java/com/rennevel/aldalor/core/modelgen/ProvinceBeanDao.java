/*
 * Maps ProvinceBean objects to rows of the b_base_province table for greenDAO. Properties gives
 * each field its ordinal and column name, and createTable and dropTable build and remove the
 * table. The bindValues pair writes an entity into an insert or update statement, and the
 * readEntity and readKey methods turn a cursor row back into an object. In all of them the ordinal
 * order 0 to 4 is the column order, the cursor offset, and the bind index minus one.
 */
package com.rennevel.aldalor.core.modelgen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rennevel.aldalor.core.model.ProvinceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "b_base_province".
 */
public class ProvinceBeanDao extends AbstractDao<ProvinceBean, Long> {

    /**
     * The same name is written out as a literal in createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "b_base_province";

    /**
     * Properties of entity ProvinceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the row key, stored in the lowercase _id column; Id is a separate int field
         * with no uniqueness rule in the table.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Pid = new Property(3, int.class, "pid", false, "PID");
        public final static Property Letter = new Property(4, String.class, "letter", false, "LETTER");
    }

    public ProvinceBeanDao(DaoConfig config) {
        super(config);
    }

    public ProvinceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert that leaves it NULL gets a
        // new key. The int fields are NOT NULL, while name and letter may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"b_base_province\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"NAME\" TEXT ," + // 2: name
                "\"PID\" INTEGER NOT NULL ," + // 3: pid
                "\"LETTER\" TEXT );"); // 4: letter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"b_base_province\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProvinceBean entity) {
        // The statement is reused across entities, so without clearing, a null name or letter
        // would keep the previous entity's bound value. After clearing, a skipped parameter is
        // inserted as NULL.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Bind positions are one-based, one above the ordinal: id with ordinal 1 goes to position
        // 2, and letter with ordinal 4 goes to position 5.
        stmt.bindLong(2, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getPid());
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(5, letter);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProvinceBean entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android statement; the two
        // must stay in step.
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
        stmt.bindLong(4, entity.getPid());
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(5, letter);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so other columns may come before
        // them; a NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProvinceBean readEntity(Cursor cursor, int offset) {
        ProvinceBean entity = new ProvinceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // pid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // letter
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProvinceBean entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructor
        // form.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPid(cursor.getInt(offset + 3));
        entity.setLetter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(ProvinceBean entity, long rowId) {
        // Stores the rowid SQLite assigned into the entity, so after an insert get_id() returns
        // the new key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProvinceBean entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProvinceBean entity) {
        // Unlike getKey, this dereferences entity, so the caller must pass a non-null object; a
        // null _id marks an entity not yet inserted.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
